/*
 * Keeps the colour about to be fired and the one after it, each a random pick bounded by the
 * level's colour count, and times the short reload and swap states. Callers set the aim with
 * setAngle and setPosition and change colours only through setState. They must call update each
 * frame so that a timed state returns to idle, and draw then renders both balls.
 */
package com.game.MarbleSaga.Game;

import com.game.MarbleSaga.Data.CCLevelData;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

/**
 * The ball ready to shoot, 50 px out from the launcher along the aim, and the next one shown on
 * the launcher. States: 0 idle, 1 reloading after a shot, 2 swapping the two colours.
 */
public class CCWaitingBall {
    public static final float RELOAD_TIME = 0.2f;
    public static final float SWAP_TIME = 0.1f;

    public int level;
    public int color;
    public int nextColor;
    public float x;
    public float y;
    public float angle;
    public int state;
    public float timer;

    public void init(int level) {
        this.level = level;
        color = MathUtils.random(CCLevelData.levelColors[level]);
        nextColor = MathUtils.random(CCLevelData.levelColors[level]);
        state = 0;
        // Angle 180 matches this start position 50 px along +y from the launcher, in the same way
        // that angle 90 puts the ball 50 px along +x.
        angle = 180.0f;
        x = CCLevelData.launcherPositions[level][0];
        y = CCLevelData.launcherPositions[level][1] + 50.0f;
    }

    public void draw(float deltaTime) {
        // While reloading the new ball grows in.
        float scale = state == 1 ? 1.0f - timer / RELOAD_TIME : 1.0f;
        // Halfway through a reload, a timer of 0.1 gives scale 0.5; the next ball sits at half
        // size on the launcher itself and turns with the same angle.
        Gbd.canvas.writeSprite(CCBallList.ballSprites[color], x, y, 7, 1f, 1f, 1f, 1f, scale, scale, angle, false, false);
        Gbd.canvas.writeSprite(CCBallList.ballSprites[nextColor], CCLevelData.launcherPositions[level][0], CCLevelData.launcherPositions[level][1], 8,
                1f, 1f, 1f, 1f, 0.5f, 0.5f, angle, false, false);
    }

    public void update(float deltaTime) {
        if (state != 0) {
            timer -= deltaTime;
            if (timer <= 0.0f)
                state = 0;
        }
    }

    public boolean isIdle() {
        return state == 0;
    }

    public int getColor() {
        return color;
    }

    public int getNextColor() {
        return nextColor;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Any value other than 1 or 2, including 0, changes only the state and leaves the colours and
     * the timer as they are.
     */
    public void setState(int newState) {
        state = newState;
        switch (state) {
            case 1:
                color = nextColor;
                nextColor = MathUtils.random(CCLevelData.levelColors[level]);
                timer = RELOAD_TIME;
                break;
            case 2:
                int swapped = color;
                color = nextColor;
                nextColor = swapped;
                timer = SWAP_TIME;
                break;
        }
    }
}
