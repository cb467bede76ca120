/*
 * The contract between the renderer and each scene: CCGameRenderer forwards every frame and event
 * to the current one, and CCMain falls back to the Activity when an event method returns false.
 */
package com.game.MarbleSaga.Game;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A scene that CCGameRenderer drives: one call a frame with the elapsed seconds, and the input
 * events. The event methods return true when the scene took the event.
 */
public interface CCObject {
    void onFrame(float deltaTime);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onTouchEvent(MotionEvent event);
}
