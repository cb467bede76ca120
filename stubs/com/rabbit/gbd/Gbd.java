/*
 * Stand-in for the game engine's entry point (the engine is not rebuilt here): the three services that the game
 * reaches through it. CCMain sets them when it starts.
 */
package com.rabbit.gbd;

import android.content.Context;

import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.CCCanvas;

public class Gbd {
    public static Context app;
    public static CCCanvas canvas;
    public static CCAudio audio;
}
