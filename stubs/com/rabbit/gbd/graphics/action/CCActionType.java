/*
 * Stand-in for the engine's screen actions: the two fades that the game starts.
 */
package com.rabbit.gbd.graphics.action;

public enum CCActionType { FadeInFromBlack, FadeOutToBlack }
