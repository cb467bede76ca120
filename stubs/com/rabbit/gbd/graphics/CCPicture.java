/*
 * Stand-in for the engine's picture type: only the pixel format that the game names.
 */
package com.rabbit.gbd.graphics;

public class CCPicture {
    public enum Format { RGB888 }
}
