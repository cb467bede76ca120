/*
 * Keeps one instance of every scene for the whole run and forwards each frame and input event to
 * whichever scene is current. switchScene inits a scene before making it current, while
 * returnToScene only makes it current, so a scene's state survives being left.
 */
package com.game.MarbleSaga;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.MarbleSaga.Game.CCGameScene;
import com.game.MarbleSaga.Game.CCObject;
import com.game.MarbleSaga.menu.CCHelp;
import com.game.MarbleSaga.menu.CCLevel;
import com.game.MarbleSaga.menu.CCLogoScene;
import com.game.MarbleSaga.menu.CCMenu;
import com.game.MarbleSaga.menu.CCStage;

/**
 * Holds the scenes and the current one, and passes it each frame and each event. Scenes by
 * number: 0 logo, 1 menu, 2 stage select, 3 level select, 4 game, 5 help from the menu, 6 help
 * from the pause panel.
 */
public class CCGameRenderer implements CCObject {
    /**
     * Set by the constructor, so it refers to the last renderer built; other code can reach the
     * scenes through it.
     */
    public static CCGameRenderer instance;

    public CCLogoScene logoScene = new CCLogoScene();
    public CCMenu menuScene = new CCMenu();
    public CCStage stageScene = new CCStage();
    public CCLevel levelScene = new CCLevel();
    public CCGameScene gameScene = new CCGameScene();
    public CCHelp helpScene = new CCHelp();
    /**
     * Indexed by scene number, so the order must match switchScene's cases; helpScene fills slots
     * 5 and 6, which differ only in the argument switchScene passes to its init.
     */
    public final CCObject[] scenes = { logoScene, menuScene, stageScene, levelScene, gameScene, helpScene, helpScene };
    public CCObject currentScene;

    public CCGameRenderer() {
        instance = this;
    }

    /** Inits scene n and makes it current. */
    public void switchScene(int n) {
        switch (n) {
            case 0:
                logoScene.init();
                break;
            case 1:
                menuScene.init();
                break;
            case 2:
                stageScene.init();
                break;
            case 3:
                levelScene.init();
                break;
            case 4:
                gameScene.init();
                break;
            case 5:
                helpScene.init(0);
                break;
            case 6:
                helpScene.init(1);
                break;
        }
        // A number outside 0 to 6 matches no case and then throws here on the array index, leaving
        // the current scene unchanged.
        currentScene = scenes[n];
    }

    /** Makes scene n current as it was left, without init. */
    public void returnToScene(int n) {
        // Leaves the scene's state as it was, so returnToScene(4) after a help screen resumes the
        // game where it stopped, while switchScene(4) would init it afresh.
        currentScene = scenes[n];
    }

    @Override
    public void onFrame(float deltaTime) {
        // currentScene is null until the first switchScene, so that call must come before the
        // first frame or event.
        currentScene.onFrame(deltaTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return currentScene.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return currentScene.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return currentScene.onTouchEvent(event);
    }
}
