package com.game.MarbleSaga;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.Game.CCGameScene;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCCanvas;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
    }

    protected void start() {
        controller = Robolectric.buildActivity(CCMain.class).setup();
        app = controller.get();
    }

    /** Starts the app and waits through the splash until the main menu takes input. */
    protected void startToMenu() {
        start();
        run(1000);
    }

    protected void run(long millis) {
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
}
