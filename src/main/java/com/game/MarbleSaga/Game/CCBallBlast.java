/*
 * Keeps a list of bursts, each a CCBall used only for its position and timer. add starts a burst,
 * and draw advances each one, renders it and drops it after its last frame.
 */
package com.game.MarbleSaga.Game;

import com.rabbit.gbd.Gbd;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Bursts where chain balls vanished. Each runs its frames at 20 a second, then ends.
 */
public class CCBallBlast {
    public static final int[] blastFrames = { 412, 413, 414, 415, 416, 417, 418, 419 };

    public ArrayList<CCBall> blasts = new ArrayList<CCBall>();

    public void add(float x, float y, int color) {
        CCBall blast = new CCBall();
        blast.mX = x;
        blast.mY = y;
        blast.mColor = color;
        blasts.add(blast);
    }

    public void draw(float deltaTime) {
        for (Iterator<CCBall> it = blasts.iterator(); it.hasNext(); ) {
            CCBall blast = it.next();
            blast.timer += deltaTime;
            // Frame from elapsed time, e.g. 0.13 s gives frame 2; eight frames make each burst
            // last 0.4 s.
            blast.frameIndex = (int) (blast.timer * 20.0f);
            // Removing through the iterator keeps the loop valid while the list shrinks.
            if (blast.frameIndex >= blastFrames.length)
                it.remove();
            else
                Gbd.canvas.writeSprite(blastFrames[blast.frameIndex], blast.mX, blast.mY, 8);
        }
    }
}
