/*
 * Static helpers that write digit and bar sprites to Gbd.canvas; callers pass their own digit
 * sprite table, indexed 0 to 9.
 */
package com.game.MarbleSaga.Game;

import com.rabbit.gbd.Gbd;

/**
 * Draws numbers one digit sprite each, the digits running along y, and the progress bar.
 */
public class CCScoreDisplay {
    public static final int progressSprite = 420;

    /** The digits of value, spacing apart, centred on (x, y). */
    public static void drawScoreMiddle(int value, int x, int y, int spacing, int[] digitSprites, int layer) {
        String digits = Integer.toString(value);
        // Centres the run: 1234 with spacing 20 puts digits at y - 30, y - 10, y + 10 and y + 30.
        float first = y - (digits.length() - 1) * spacing / 2.0f;
        for (int i = 0; i < digits.length(); i++)
            Gbd.canvas.writeSprite(digitSprites[digits.charAt(i) - '0'], x, first + i * spacing, layer);
    }

    /** The digits of value, spacing apart and scaled, the last one at (x, y). */
    public static void drawScoreRight(int value, float x, float y, int spacing, int[] digitSprites, int layer, float scale) {
        String digits = Integer.toString(value);
        // Each earlier digit steps back by spacing times scale: three digits with spacing 20 and
        // scale 0.5 go at y - 20, y - 10 and y.
        for (int i = 0; i < digits.length(); i++)
            Gbd.canvas.writeSprite(digitSprites[digits.charAt(i) - '0'], x, y - (digits.length() - 1 - i) * spacing * scale, layer,
                    1.0f, 1.0f, 1.0f, 1.0f, scale, scale, 0.0f, false, false);
    }

    /** A bar of size cells, 4 apart along y and centred on (x, y), filled to percent. */
    public static void drawProgress(int percent, int x, int y, int layer, int size) {
        // Cells = size * percent / 100, from y - 2 * size upward by 4: size 50 at 40 percent draws
        // 20 cells, from y - 100 to y - 24.
        for (int i = 0; i < size * percent / 100; i++)
            Gbd.canvas.writeSprite(progressSprite, x, y - size * 2 + i * 4, layer);
    }
}
