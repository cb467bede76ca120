/*
 * Runs one CCMain under Robolectric and gives tests ways to drive and inspect it. A test calls
 * start, startToMenu or openLevel first. After that, run advances the paused main looper, and
 * touch, tap and back send events straight to the activity. Reads go to Gbd.canvas for the last
 * drawn frame and to the renderer's scenes and ball list, which tests may also edit to stage a
 * position.
 */
package com.game.MarbleSaga;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.Game.CCBall;
import com.game.MarbleSaga.Game.CCBallList;
import com.game.MarbleSaga.Game.CCGameScene;
import com.game.MarbleSaga.Game.CCMapPath;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCCanvas;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/** Starts CCMain as the app does and drives it with frames, touches and keys. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<CCMain> controller;
    protected CCMain app;

    /** Statics outlive an activity under Robolectric as they would in one process: begin each test as a new one. */
    @Before
    public void newProcess() {
        CCStaticVar.currentLevel = 0;
        CCStaticVar.currentStage = 0;
        CCStaticVar.rateLater = false;
        CCStaticVar.pauseRequested = false;
        CCStaticVar.lastRateTime = 0;
        java.util.Arrays.fill(CCStaticVar.retryCounts, 0);
        FyAdControler.starts = 0;
        FyAdControler.interstitialsAsked = 0;
        ShadowProcess.clearKilledProcesses();
    }

    /** Starts the app, closing a running one first. */
    protected void start() {
        // The previous activity is torn down before a new one is built, so a test can model a
        // restart while any statics set in between survive.
        if (controller != null)
            controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CCMain.class).setup();
        app = controller.get();
    }

    /** Starts the app and waits through the splash until the main menu takes input. */
    protected void startToMenu() {
        start();
        run(1000);
    }

    protected void run(long millis) {
        // Runs every posted frame and delayed task due within millis at once, so game time moves
        // forward without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        app.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A press and release at one spot, then time for the screen to act on it. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        run(1000);
    }

    protected void back() {
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
    }

    protected boolean drawn(int sprite) {
        // Only the frame drawn most recently is searched, by sprite id.
        for (CCCanvas.Sprite s : Gbd.canvas.lastFrame)
            if (s.id == sprite)
                return true;
        return false;
    }

    protected CCCanvas.Sprite sprite(int id) {
        for (CCCanvas.Sprite s : Gbd.canvas.lastFrame)
            if (s.id == id)
                return s;
        return null;
    }

    protected String background() {
        return Gbd.canvas.texts.get(0).name;
    }

    protected Object scene() {
        return app.renderer.currentScene;
    }

    protected CCGameScene game() {
        return app.renderer.gameScene;
    }

    protected CCBallList balls() {
        return game().ballList;
    }

    /** From a fresh start with the level open: Play, its stage, then its slot. */
    protected void openLevel(int level) {
        startToMenu();
        // The count is only raised, never lowered, which makes the chosen slot open; the stage is
        // preselected so the stage list centres it, e.g. level 20 gives stage 1, slot 2.
        CCStaticVar.unlockedLevels = Math.max(CCStaticVar.unlockedLevels, level + 1);
        CCStaticVar.currentStage = level / 18;
        // Play on the menu, then the centred stage card.
        tap(220, 433);
        tap(236, 432);
        tapLevel(level);
    }

    protected void tapLevel(int level) {
        int slot = level % 18;
        // Slots run down columns of six from the right: slot 0 is at (322, 146), slot 7 at (222,
        // 264) and slot 17 at (122, 736).
        tap(322 - slot / 6 * 100, 146 + slot % 6 * 118);
    }

    /** Leaves two balls of the waiting ball's colour and shoots a third into them: the level's last balls go. */
    protected void clearLevel() {
        // The ball list holds a second chain even on one-path levels, since level 0 also goes
        // through this.
        balls().chains.get(1).clear();
        game().waitingBall.color = 0;
        setChain(0, 400, 0, 0);
        // Aiming at the second ball's point drops the colour-0 shot into the pair, making three.
        float[] at = point(0, 1);
        shootAt(at[0], at[1]);
        run(2000);
    }

    /** Lays touching balls of these colours on path p, rear first from position start, and stops the spawning. */
    protected void setChain(int p, int start, int... colors) {
        // With quota equal to spawned no further balls enter, so the laid-out chain is all there
        // is.
        balls().quota = balls().spawned;
        balls().chains.get(p).clear();
        addBalls(p, start, colors);
    }

    /** Adds touching balls at the front of path p's chain, from position start. */
    protected void addBalls(int p, int start, int... colors) {
        for (int color : colors) {
            CCBall ball = new CCBall();
            ball.mColor = color;
            ball.mPosition = start;
            ball.mIsVisible = true;
            balls().chains.get(p).add(ball);
            // Positions are path point indices, so a step of BALL_SIZE makes neighbours just
            // touch.
            start += CCBallList.BALL_SIZE;
        }
    }

    protected float[] point(int p, int index) {
        return CCMapPath.pathPoints[p][balls().chains.get(p).get(index).mPosition];
    }

    /** Lifts a finger at (x, y): the game aims there and shoots the waiting ball. */
    protected void shootAt(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The colours on path p, rear first, as digits. */
    protected String colors(int p) {
        StringBuilder colors = new StringBuilder();
        for (CCBall ball : balls().chains.get(p))
            colors.append(ball.mColor);
        return colors.toString();
    }
}
