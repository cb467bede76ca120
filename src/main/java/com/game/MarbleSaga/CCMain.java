/*
 * Sets up the engine globals, loads progress into CCStaticVar, builds the renderer and starts on
 * the logo scene. While the activity is resumed, a self-rescheduling runnable on the main thread
 * drives one renderer frame per tick and then ends the canvas frame; pausing removes it and asks
 * the game to pause. Key and touch events go to the renderer first, and to the Activity only when
 * the renderer declines them. saveData and loadData use the same keys in the activity's private
 * preferences.
 */
package com.game.MarbleSaga;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.CCCanvas;

/**
 * The launcher activity. It sets up the engine, runs the frame loop while resumed, hands input to
 * the renderer, and saves and restores the player's progress.
 */
public class CCMain extends Activity {
    /** About 60 frames a second. */
    public static final long FRAME_MILLIS = 16;

    public static CCMain instance;

    public CCGameRenderer renderer;
    public long lastFrameTime;
    public final Handler frameHandler = new Handler(Looper.getMainLooper());
    public final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Elapsed time in seconds since the previous tick, e.g. 17 ms gives 0.017.
            renderer.onFrame((now - lastFrameTime) / 1000.0f);
            lastFrameTime = now;
            // The frame is ended only after the scene has drawn into the canvas during onFrame.
            Gbd.canvas.endFrame();
            // Reschedules itself after the tick's own work, so ticks are at least 16 ms apart plus
            // the time the frame took.
            frameHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The engine globals go in before loadData and the renderer, so they are in place before
        // any scene is built or inited.
        Gbd.app = this;
        Gbd.canvas = new CCCanvas();
        Gbd.audio = new CCAudio();
        // Progress is loaded before the first scene is inited, so scenes read the saved values.
        loadData();
        renderer = new CCGameRenderer();
        renderer.switchScene(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the clock keeps the first frame after a resume from receiving the whole paused
        // time as its delta.
        lastFrameTime = SystemClock.uptimeMillis();
        frameHandler.post(frameLoop);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending tick, so no frame runs while paused; onResume starts the loop again.
        frameHandler.removeCallbacks(frameLoop);
        // The game scene opens its pause panel on the next frame.
        CCStaticVar.pauseRequested = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A false from the renderer lets the Activity's default key handling run.
        return renderer.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return renderer.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return renderer.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Shows the named full-screen picture as the background, in texture slot 0. */
    public static void drawPicture(String name) {
        Gbd.canvas.loadText(name, 0, 0);
    }

    public void saveData() {
        // getPreferences is per activity, so loadData must read through this same class to see
        // these values.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt("soundOn", CCStaticVar.soundOn);
        editor.putInt("musicOn", CCStaticVar.musicOn);
        editor.putInt("helpPage", CCStaticVar.helpPage);
        editor.putInt("unlockedLevels", CCStaticVar.unlockedLevels);
        editor.putInt("rateDone", CCStaticVar.rateDone);
        editor.putInt("ratePrompt1Shown", CCStaticVar.ratePrompt1Shown);
        editor.putInt("ratePrompt2Shown", CCStaticVar.ratePrompt2Shown);
        editor.putInt("ratePrompt3Shown", CCStaticVar.ratePrompt3Shown);
        // 108 is the level count; CCStaticVar's three arrays must hold at least that many entries.
        for (int i = 0; i < 108; i++) {
            editor.putInt("bestStars" + i, CCStaticVar.bestStars[i]);
            editor.putInt("bestScores" + i, CCStaticVar.bestScores[i]);
            editor.putInt("levelBadges" + i, CCStaticVar.levelBadges[i]);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /** Reads the saved values back; a fresh install gets 3 open levels, sound and music on, and every badge. */
    public void loadData() {
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        CCStaticVar.soundOn = prefs.getInt("soundOn", 1);
        CCStaticVar.musicOn = prefs.getInt("musicOn", 1);
        CCStaticVar.helpPage = prefs.getInt("helpPage", 0);
        CCStaticVar.unlockedLevels = prefs.getInt("unlockedLevels", 3);
        CCStaticVar.rateDone = prefs.getInt("rateDone", 0);
        CCStaticVar.ratePrompt1Shown = prefs.getInt("ratePrompt1Shown", 0);
        CCStaticVar.ratePrompt2Shown = prefs.getInt("ratePrompt2Shown", 0);
        CCStaticVar.ratePrompt3Shown = prefs.getInt("ratePrompt3Shown", 0);
        for (int i = 0; i < 108; i++) {
            CCStaticVar.bestStars[i] = prefs.getInt("bestStars" + i, 0);
            CCStaticVar.bestScores[i] = prefs.getInt("bestScores" + i, 0);
            // Unlike stars and scores, which start at 0, badges start at 1 for every level.
            CCStaticVar.levelBadges[i] = prefs.getInt("levelBadges" + i, 1);
        }
    }
}
