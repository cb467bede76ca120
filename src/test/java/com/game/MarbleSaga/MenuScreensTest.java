/*
 * Covers the screens before play: the splash, the main menu, the stage list with its drag and
 * flick handling, level select and help. Each test reaches a screen by tapping fixed screen
 * coordinates. It then checks the current scene, the sprites of the last frame, the music and
 * sounds sent to Gbd.audio, and the activity's preferences.
 */
package com.game.MarbleSaga;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

public class MenuScreensTest extends AppTestBase {
    @Test
    public void splashShowsLogoLoadsAndFadesToMenuWithMusic() {
        start();
        assertEquals("scr_logo.tex", background());
        assertEquals(1, FyAdControler.starts);
        // Twenty ms after launch the sprite sheet and sound config are loaded, and text slot 2,
        // which help shows, starts hidden.
        run(20);
        assertEquals("image/sprite.act", Gbd.canvas.spriteSheet);
        assertEquals("audio/sound.cfg", Gbd.audio.soundConfig);
        assertFalse(Gbd.canvas.texts.get(2).visible);
        // About a second later the splash has faded to the menu, which starts its own music.
        run(1000);
        assertSame(app.renderer.menuScene, scene());
        assertEquals("scr_menu.tex", background());
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music.get(0));
    }

    @Test
    public void backDuringSplashEndsTheProcess() {
        start();
        // Back on the splash kills the process instead of opening the menu.
        back();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void menuIgnoresTouchesAndBackDuringFadeInThenBackEndsTheProcess() {
        start();
        // At 300 ms the menu is current but still fading in, so a touch down and a lone back key
        // up are both ignored.
        run(300);
        assertSame(app.renderer.menuScene, scene());
        touch(MotionEvent.ACTION_DOWN, 220, 433);
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
        assertSame(app.renderer.menuScene, scene());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void menuButtonsOpenStageSelectHelpAndTheStorePage() {
        startToMenu();
        // Menu buttons share y 433: x 64 opens the store page, 141 opens help and 220 opens stage
        // select.
        tap(64, 433);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.game.MarbleSaga", store.getDataString());
        tap(141, 433);
        assertSame(app.renderer.helpScene, scene());
        back();
        tap(220, 433);
        assertSame(app.renderer.stageScene, scene());
    }

    @Test
    public void soundAndMusicButtonsFlipAndAreSaved() {
        startToMenu();
        // At x 49, y 304 toggles sound and y 562 toggles music.
        tap(49, 304);
        tap(49, 562);
        assertTrue(drawn(1071) && drawn(1070));
        assertEquals(0, app.getPreferences(Context.MODE_PRIVATE).getInt("soundOn", 1));
        assertEquals(0, app.getPreferences(Context.MODE_PRIVATE).getInt("musicOn", 1));
        assertNull(Gbd.audio.music.get(0));
        // With sound off, entering stage select must not play sound 12.
        Gbd.audio.soundsPlayed.clear();
        tap(220, 433);
        assertFalse(Gbd.audio.soundsPlayed.contains(12));
        back();
        tap(49, 562);
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music.get(0));
    }

    /**
     * Blocks the test thread in real time, because the looper's clock does not move the wall
     * clock.
     */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void stageSelectDragsSettlesFlicksAndOpensTheCentredStage() {
        startToMenu();
        // At 18 open levels stage 1 has none: it shows locked. A tap that moves nothing leaves Back working.
        CCStaticVar.unlockedLevels = 18;
        CCStaticVar.currentStage = 1;
        tap(220, 433);
        // The locked stage 1 card is centred at y 432, and tapping it leaves stage select current.
        assertEquals(432, (int) sprite(1017).y);
        tap(236, 432);
        assertSame(app.renderer.stageScene, scene());
        tap(31, 729);
        assertSame(app.renderer.menuScene, scene());
        // Opening levels 18 to 20 and giving 19 and 20 three and two stars makes stage 1 total 5.
        CCStaticVar.bestStars[19] = 3;
        CCStaticVar.bestStars[20] = 2;
        CCStaticVar.unlockedLevels = 21;
        CCStaticVar.currentStage = 1;
        tap(220, 433);
        assertEquals(5, app.renderer.stageScene.starsPerStage[1]);
        assertEquals(432, (int) sprite(1179).y);
        assertTrue(drawn(1017));
        // A slow drag of 600 up settles on the nearest stage, two on: locked. The list times drags by the wall clock.
        touch(MotionEvent.ACTION_DOWN, 236, 700);
        // Holding for 700 ms makes the 600 px move slow, so it counts as a drag rather than a
        // flick.
        sleep(700);
        touch(MotionEvent.ACTION_MOVE, 236, 100);
        touch(MotionEvent.ACTION_UP, 236, 100);
        run(2000);
        assertEquals(3, app.renderer.stageScene.currentIndex);
        assertTrue(drawn(1188));
        tap(236, 432);
        assertSame(app.renderer.stageScene, scene());
        // A fast flick down steps back one stage, however far it goes.
        for (int stage = 2; stage > 0; stage--) {
            touch(MotionEvent.ACTION_DOWN, 236, 300);
            touch(MotionEvent.ACTION_MOVE, 236, 450);
            touch(MotionEvent.ACTION_UP, 236, 450);
            run(1000);
            assertEquals(stage, app.renderer.stageScene.currentIndex);
        }
        tap(236, 432);
        assertSame(app.renderer.levelScene, scene());
        assertEquals(1, CCStaticVar.currentStage);
        back();
        back();
        assertSame(app.renderer.menuScene, scene());
    }

    @Test
    public void levelSelectShowsOpenLevelsAndStartsOneWithTheGameMusic() {
        startToMenu();
        CCStaticVar.bestStars[1] = 2;
        tap(220, 433);
        tap(236, 432);
        assertSame(app.renderer.levelScene, scene());
        // With no level cleared 3 are open, and entering level select saves that count.
        assertEquals(3, app.getPreferences(Context.MODE_PRIVATE).getInt("unlockedLevels", 0));
        int open = 0, locked = 0, stars = 0;
        for (com.rabbit.gbd.graphics.CCCanvas.Sprite s : Gbd.canvas.lastFrame) {
            // Each slot draws 950 when open and 951 when locked, and each star is a 954; level 1's
            // two stars give 2.
            open += s.id == 950 ? 1 : 0;
            locked += s.id == 951 ? 1 : 0;
            stars += s.id == 954 ? 1 : 0;
        }
        assertEquals(3, open);
        assertEquals(15, locked);
        assertEquals(2, stars);
        assertTrue(drawn(953) && drawn(958));
        // (322, 500) is slot 3, which is locked, so the tap stays on level select.
        tap(322, 500);
        assertSame(app.renderer.levelScene, scene());
        tap(31, 729);
        assertSame(app.renderer.stageScene, scene());
        tap(236, 432);
        tap(322, 382);
        assertSame(game(), scene());
        assertEquals(2, CCStaticVar.currentLevel);
        assertEquals("audio/bgm_game.mp3", Gbd.audio.music.get(0));
    }

    @Test
    public void helpFlipsItsSavedPageAndGoesBackToTheMenu() {
        startToMenu();
        tap(141, 433);
        assertTrue(Gbd.canvas.texts.get(2).visible);
        assertTrue(drawn(1191));
        // (80, 277) turns to page 1, which is saved at once.
        tap(80, 277);
        assertEquals(1, CCStaticVar.helpPage);
        assertTrue(drawn(1192) && drawn(1199));
        assertEquals(1, app.getPreferences(Context.MODE_PRIVATE).getInt("helpPage", 0));
        tap(55, 704);
        assertSame(app.renderer.menuScene, scene());
        assertFalse(Gbd.canvas.texts.get(2).visible);
    }
}
