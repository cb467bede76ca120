package com.game.MarbleSaga;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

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
        run(20);
        assertEquals("image/sprite.act", Gbd.canvas.spriteSheet);
        assertEquals("audio/sound.cfg", Gbd.audio.soundConfig);
        assertFalse(Gbd.canvas.texts.get(2).visible);
        run(1000);
        assertSame(app.renderer.menuScene, scene());
        assertEquals("scr_menu.tex", background());
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music.get(0));
        assertTrue(app.renderer.menuScene.menuActive);
    }

    @Test
    public void backDuringSplashEndsTheProcess() {
        start();
        back();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
