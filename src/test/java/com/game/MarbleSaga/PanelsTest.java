/*
 * Covers the panels laid over play: fail, pass, pause, the in-game rate panel and the rate dialog,
 * and what they save for the next start. Tests reach a level with openLevel and end it with
 * clearLevel or by letting the chain run out. They tap panel buttons at fixed coordinates and read
 * CCStaticVar, the ad controller's counters and the preferences. Two tests drive CCPass directly
 * to check its star, score and shake arithmetic without play.
 */
package com.game.MarbleSaga;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.game.MarbleSaga.menu.CCPass;
import com.rabbit.gbd.Gbd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PanelsTest extends AppTestBase {
    @Test
    public void theChainReachingTheHoleFailsTheLevelAndRetryOrQuitFollow() {
        openLevel(1);
        // Allows up to 100 s of game time for the chain to reach its end.
        for (int i = 0; i < 100 && !balls().isEnding(); i++)
            run(1000);
        run(20);
        assertFalse(drawn(432));
        for (int i = 0; i < 50 && !game().failMenu.isShowing(); i++)
            run(100);
        assertEquals(99, CCStaticVar.progress);
        assertTrue(drawn(901));
        // A tap this early leaves the panel up; the interstitial is only asked for a second later,
        // and the next tap at (70, 320) retries.
        tap(70, 320);
        assertTrue(game().failMenu.isShowing());
        assertEquals(0, FyAdControler.interstitialsAsked);
        run(1000);
        assertEquals(1, FyAdControler.interstitialsAsked);
        tap(70, 320);
        run(1000);
        assertFalse(game().failMenu.isShowing());
        // Retrying counts once against the level and restarts its spawning, so progress drops.
        assertEquals(1, CCStaticVar.retryCounts[1]);
        assertEquals(1, CCStaticVar.currentLevel);
        assertTrue(CCStaticVar.progress < 20 && balls().spawned > 0);
        // A lone ball laid far along at 2480 ends this try; after 3 s, (70, 560) goes to level
        // select and asks for a second interstitial.
        setChain(0, 2480, 0);
        run(3000);
        tap(70, 560);
        assertSame(app.renderer.levelScene, scene());
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music.get(0));
        assertEquals(2, FyAdControler.interstitialsAsked);
    }

    @Test
    public void clearingTheLastBallPassesTheLevelKeepsTheBestAndSavesIt() {
        openLevel(0);
        clearLevel();
        CCPass pass = game().passMenu;
        assertTrue(pass.isShowing());
        // Pass buttons share x 70: y 253 replays, 440 goes to the next level and 627 goes to level
        // select; taps made before the rows finish revealing are ignored.
        tap(70, 253);
        assertTrue(pass.isShowing());
        run(3000);
        // The single shot that cleared three counts as one combo, and one row is revealed for each
        // star earned.
        assertEquals(1, CCStaticVar.levelCombo);
        assertEquals(CCStaticVar.levelStars, pass.revealedRows);
        assertEquals(1, FyAdControler.interstitialsAsked);
        int score = CCStaticVar.levelScore;
        SharedPreferences saved = app.getPreferences(Context.MODE_PRIVATE);
        // The first clear of level 0 raises the open count to 4, clears its new badge and stores
        // its stars and score.
        assertEquals(4, saved.getInt("unlockedLevels", 0));
        assertEquals(0, saved.getInt("levelBadges0", 1));
        assertEquals(CCStaticVar.levelStars, saved.getInt("bestStars0", 0));
        assertEquals(score, saved.getInt("bestScores0", 0));
        tap(70, 253);
        assertFalse(pass.isShowing());
        assertEquals(0, CCStaticVar.levelScore);
        // A repeat clear leaves the best score as it was and opens nothing more.
        clearLevel();
        run(3000);
        assertEquals(score, pass.bestScore);
        assertEquals(4, CCStaticVar.unlockedLevels);
        tap(70, 440);
        assertSame(game(), scene());
        assertEquals(1, CCStaticVar.currentLevel);
        assertEquals(1, balls().level);
        clearLevel();
        run(3000);
        tap(70, 627);
        assertSame(app.renderer.levelScene, scene());
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music.get(0));
    }

    @Test
    public void passingLevel18AsksToRateOnceAndNextAfterTheLastLevelGoesToLevelSelect() {
        // "Later" on the rate panel, chosen in this run, keeps that panel away from levels 19 on.
        CCStaticVar.rateLater = true;
        openLevel(17);
        clearLevel();
        // Passing index 17 brings up the first rate dialog and saves that it was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, app.getPreferences(Context.MODE_PRIVATE).getInt("ratePrompt1Shown", 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(20);
        assertEquals("market://details?id=com.game.MarbleSaga", shadowOf(app).getNextStartedActivity().getDataString());
        run(3000);
        tap(70, 253);
        clearLevel();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // Next after the last level, index 107, returns to level select with stage 5 chosen.
        openLevel(107);
        clearLevel();
        run(3000);
        tap(70, 440);
        assertSame(app.renderer.levelScene, scene());
        assertEquals(5, CCStaticVar.currentStage);
    }

    @Test
    public void starsFollowTheRequiredScoreAndFirstClearsOpenLevels() {
        startToMenu();
        CCPass pass = game().passMenu;
        CCStaticVar.currentLevel = 10;
        // Scores are 2700 plus a margin, all at levelTime 240: a margin of 14000 earns 3 stars,
        // while 6999 and 0 earn 1 each.
        int[] scores = { 2700 + 14000, 2700 + 6999, 0 };
        int[] stars = { 3, 1, 1 };
        for (int i = 0; i < 3; i++) {
            CCStaticVar.levelTime = 240;
            CCStaticVar.levelScore = scores[i];
            pass.show(0);
            assertEquals(stars[i], CCStaticVar.levelStars);
        }
        // The bests keep the highest of the three runs: 3 stars and 2700 + 14000 = 16700.
        assertEquals(3, CCStaticVar.bestStars[10]);
        assertEquals(16700, CCStaticVar.bestScores[10]);
        CCStaticVar.levelTime = 240;
        CCStaticVar.levelScore = 2700 + 7000;
        // A margin of exactly 7000 passed with argument 10 instead of 0 still earns one star.
        pass.show(10);
        assertEquals(1, CCStaticVar.levelStars);
        CCStaticVar.levelTime = 100;
        CCStaticVar.levelScore = 0;
        // At levelTime 100, show itself turns a score of 0 into 8400.
        pass.show(0);
        assertEquals(8400, CCStaticVar.levelScore);
        assertEquals(4, CCStaticVar.unlockedLevels);
        CCStaticVar.unlockedLevels = 17;
        CCStaticVar.currentLevel = 16;
        pass.show(0);
        assertEquals(21, CCStaticVar.unlockedLevels);
        CCStaticVar.currentLevel = 17;
        pass.show(0);
        assertEquals(21, CCStaticVar.unlockedLevels);
    }

    @Test
    public void passPanelShakesOneStepATenthOfASecond() {
        startToMenu();
        CCPass pass = game().passMenu;
        // State 8 is set directly with all rows revealed; updates of 0.1, 0.05 and 0.05 s move
        // offsetIndex from 1 to 2 at 0.15 s and to 3 at 0.2 s.
        pass.state = 8;
        pass.revealedRows = CCStaticVar.levelStars = 1;
        pass.offsetIndex = 1;
        pass.update(0.1f);
        pass.update(0.05f);
        assertEquals(2, pass.offsetIndex);
        pass.update(0.05f);
        assertEquals(3, pass.offsetIndex);
    }

    @Test
    public void pauseStopsTheGameAndItsButtonsResumeRestartToggleHelpAndQuit() {
        openLevel(0);
        run(2000);
        // Back during play opens the pause panel, and the chain front then stays put.
        back();
        assertTrue(game().pauseMenu.isShowing());
        int front = balls().chains.get(0).get(0).mPosition;
        run(2000);
        assertEquals(front, balls().chains.get(0).get(0).mPosition);
        // Pause buttons on y 440: x 322 resumes, 240 restarts and 158 quits to level select.
        tap(322, 440);
        run(1000);
        assertFalse(game().pauseMenu.isShowing());
        assertTrue(balls().chains.get(0).get(0).mPosition > front);
        tap(458, 778);
        tap(240, 440);
        assertTrue(balls().spawned <= 1 && CCStaticVar.levelTime < 0.5f);
        run(1000);
        assertFalse(game().pauseMenu.isShowing());
        // Pausing and resuming the activity brings the pause panel up on its own.
        controller.pause().resume();
        run(1000);
        assertTrue(game().pauseMenu.isShowing());
        // On x 80: y 350 toggles sound, 530 toggles music and 440 opens help.
        tap(80, 350);
        tap(80, 530);
        assertEquals(0, app.getPreferences(Context.MODE_PRIVATE).getInt("soundOn", 1));
        assertEquals(0, app.getPreferences(Context.MODE_PRIVATE).getInt("musicOn", 1));
        assertNull(Gbd.audio.music.get(0));
        tap(80, 530);
        assertEquals("audio/bgm_game.mp3", Gbd.audio.music.get(0));
        int spawned = balls().spawned;
        tap(80, 440);
        assertSame(app.renderer.helpScene, scene());
        assertTrue(drawn(634));
        tap(55, 704);
        assertSame(game(), scene());
        assertTrue(game().pauseMenu.isShowing());
        // Coming back from help keeps the game paused, and no ball spawned in the meantime.
        assertEquals(spawned, balls().spawned);
        tap(158, 440);
        assertSame(app.renderer.levelScene, scene());
        assertEquals("audio/bgm_menu.mp3", Gbd.audio.music.get(0));
    }

    @Test
    public void ratePanelFromLevel19OnLaterHidesItForThisRunRateAndNeverSaveIt() {
        openLevel(17);
        assertFalse(game().rateMenu.isShowing());
        openLevel(18);
        assertTrue(game().rateMenu.isShowing());
        run(1000);
        // Rate panel buttons on x 130: y 338 is later, 440 is rate and 542 is never.
        tap(130, 338);
        assertFalse(game().rateMenu.isShowing());
        back();
        // Quit from pause, then open level 19 straight from level select: Later still holds.
        tap(158, 440);
        tapLevel(19);
        assertFalse(game().rateMenu.isShowing());
        CCStaticVar.rateLater = false;
        openLevel(18);
        run(1000);
        tap(130, 440);
        assertEquals(1, app.getPreferences(Context.MODE_PRIVATE).getInt("rateDone", 0));
        assertEquals("market://details?id=com.game.MarbleSaga", shadowOf(app).getNextStartedActivity().getDataString());
        // Wiping the preferences lets the panel return, since the next start reads rateDone back
        // from them.
        app.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        openLevel(18);
        run(1000);
        tap(130, 542);
        assertEquals(1, app.getPreferences(Context.MODE_PRIVATE).getInt("rateDone", 0));
        // Never also saves rateDone but opens no page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedProgressComesBackAtTheNextStart() {
        startToMenu();
        tap(49, 304);
        tap(49, 562);
        CCStaticVar.unlockedLevels = 7;
        CCStaticVar.bestStars[5] = 3;
        CCStaticVar.bestScores[5] = 12345;
        CCStaticVar.levelBadges[5] = 0;
        CCStaticVar.helpPage = 1;
        CCStaticVar.rateDone = 1;
        CCStaticVar.ratePrompt2Shown = 1;
        // Entering level select writes these values to the preferences.
        tap(220, 433);
        tap(236, 432);
        // Every checked static is set away from its saved value, so only the reload in start() can
        // restore them.
        CCStaticVar.unlockedLevels = CCStaticVar.helpPage = CCStaticVar.rateDone = CCStaticVar.ratePrompt2Shown = 0;
        CCStaticVar.soundOn = CCStaticVar.musicOn = CCStaticVar.bestStars[5] = CCStaticVar.bestScores[5] = 1;
        start();
        assertEquals(7, CCStaticVar.unlockedLevels);
        assertEquals(3, CCStaticVar.bestStars[5]);
        assertEquals(12345, CCStaticVar.bestScores[5]);
        assertEquals(0, CCStaticVar.levelBadges[5]);
        // A level with no saved badge reads back as 1.
        assertEquals(1, CCStaticVar.levelBadges[6]);
        assertEquals(1, CCStaticVar.helpPage);
        assertEquals(0, CCStaticVar.soundOn + CCStaticVar.musicOn);
        assertEquals(1, CCStaticVar.rateDone);
        assertEquals(1, CCStaticVar.ratePrompt2Shown);
    }
}
