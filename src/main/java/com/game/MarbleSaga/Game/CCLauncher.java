/*
 * Draws the launcher at the level's launcher position, rotated to the aim angle, and plays a
 * recoil when a shot fires. State 0 draws a still frame. setState(1, dx, dy) starts a recoil: the
 * flash frames cycle while the sprite moves back along the direction for one time unit and forward
 * for another, then it returns itself to state 0. Call init per level before draw.
 */
package com.game.MarbleSaga.Game;

import com.game.MarbleSaga.Data.CCLevelData;
import com.rabbit.gbd.Gbd;

public class CCLauncher {
    /**
     * Frames rise and fall back to 432, so the loop plays as a pulse.
     */
    public static final int[] flashFrames ={432,433,434,435,436,435,434,433,432};

    public float originX;
    public float originY;
    public float aimAngle;
    public float directionX;
    public float directionY;
    public float frameIndex;
    public float flashTime;
    public int state;

    public void setAngle(float angle) {
        aimAngle = angle;
    }

    public boolean isIdle() {
        return state == 0;
    }

    public void draw(float deltaTime) {
        switch (state) {
            case 0:
                Gbd.canvas.writeSprite(flashFrames[(int) frameIndex], originX, originY, 7, 1f, 1f, 1f, 1f, 1f, 1f, aimAngle, false, false);
                break;
            case 1:
                frameIndex += 40.0f * deltaTime;
                // Resetting to 0 instead of subtracting the length drops the fractional part.
                if (frameIndex >= flashFrames.length)
                    frameIndex = 0.0f;

                // At 16 per second each half takes 1/16 s. At 0.5 the sprite is half a vector
                // back; at 1.5 it is half back on the return. At 2 the recoil ends.
                flashTime = flashTime + 16.0f * deltaTime;

                if (flashTime < 1.0f)
                    Gbd.canvas.writeSprite(flashFrames[(int) frameIndex], originX - directionX * flashTime, originY - directionY * flashTime, 7,
                            1f, 1f, 1f, 1f, 1f, 1f, aimAngle, false, false);
                else {
                    Gbd.canvas.writeSprite(flashFrames[(int) frameIndex],
                            originX - directionX + directionX * (flashTime - 1.0f), originY - directionY + directionY * (flashTime - 1.0f), 7,
                            1f, 1f, 1f, 1f, 1f, 1f, aimAngle, false, false);
                }
                if (flashTime >= 2.0f)
                    setState(0, 0.0f, 0.0f);
                break;
        }

    }

    public void setState(int newState, float dirX, float dirY) {
        state = newState;
        switch (state) {
            case 0:
                // Idle always shows the first frame.
                frameIndex = 0.0f;
                break;
            case 1:
                flashTime = 0.0f;
                directionX = dirX;
                directionY = dirY;
                break;
        }
    }

    public void init(int level) {
        frameIndex = 0.0f;
        state = 0;
        originX = CCLevelData.launcherPositions[level][0];
        originY = CCLevelData.launcherPositions[level][1];
        aimAngle = 180.0f;
    }

}
