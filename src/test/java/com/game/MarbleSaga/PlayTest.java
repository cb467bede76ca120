/*
 * Plays chosen levels by hand. Chains are laid out with setChain and addBalls, the waiting ball's
 * colours are forced, and shots are fired by lifting a finger at a path point. The looper is then
 * run before the chain is read back as digits. Scores, combo and chain counts come from
 * CCStaticVar and the ball list, and sounds from Gbd.audio. The last test checks every level's
 * path data without playing.
 */
package com.game.MarbleSaga;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.game.MarbleSaga.Data.CCLevelData;
import com.game.MarbleSaga.Game.CCBallList;
import com.game.MarbleSaga.Game.CCCoin;
import com.game.MarbleSaga.Game.CCGameScene;
import com.game.MarbleSaga.Game.CCMapPath;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCCanvas;

import org.junit.Test;

/**
 * Level 0's path starts down the line x = 440, point i at (440, i); its launcher is at (240, 440).
 * A lone rear ball at point 0 keeps the balls ahead of it still, as only the rear ball rolls.
 */
public class PlayTest extends AppTestBase {
    @Test
    public void levelOpensAndTheChainRollsInUntilItsQuotaIsSpawned() {
        openLevel(0);
        assertEquals(CCGameScene.levelTextures[0], background());
        assertEquals(11, sprite(634).layer);
        run(5000);
        // The last element is the front ball, since chains are stored rear first.
        int rolled = balls().chains.get(0).get(balls().chains.get(0).size() - 1).mPosition;
        assertTrue(rolled > 150 && CCStaticVar.progress > 0 && CCStaticVar.progress < 100);
        run(25000);
        assertEquals(30, balls().quota);
        assertEquals(30, balls().chains.get(0).size());
        assertEquals(100, CCStaticVar.progress);
        assertEquals(CCBallList.BALL_SIZE, balls().chains.get(0).get(1).mPosition - balls().chains.get(0).get(0).mPosition);
    }

    @Test
    public void aNewBallStartsAtThePathStartWhenTheRearIsFarAlong() {
        openLevel(0);
        // The rear sits at 400, and one more ball of quota spawns within two points of the start.
        setChain(0, 400, 1, 2);
        balls().quota++;
        run(20);
        assertEquals(3, balls().chains.get(0).size());
        assertTrue(balls().chains.get(0).get(0).mPosition < 2);
    }

    @Test
    public void aimTurnsTheLauncherAndMatchingShotsVanishScoreAndBuildACombo() {
        openLevel(0);
        setChain(0, 0, 4);
        addBalls(0, 376, 1, 2, 2, 3, 3);
        // Aiming straight right of the launcher at (240, 440) gives 90 degrees and moves the ball
        // to x 290, 50 px out.
        touch(MotionEvent.ACTION_DOWN, 440, 440);
        touch(MotionEvent.ACTION_MOVE, 440, 440);
        assertEquals(90.0f, game().launcher.aimAngle, 0.01f);
        assertEquals(290.0f, game().waitingBall.getX(), 0.01f);
        // A point 10 px from the launcher leaves the aim unchanged.
        touch(MotionEvent.ACTION_MOVE, 250, 450);
        assertEquals(90.0f, game().launcher.aimAngle, 0.01f);
        game().waitingBall.color = 2;
        game().waitingBall.nextColor = 3;
        shootAt(440, 430);
        // 50 ms falls within the 0.2 s reload, so this touch fires nothing and levelShots stays 1.
        run(50);
        shootAt(440, 490);
        run(1000);
        assertEquals("4133", colors(0));
        assertEquals(150, CCStaticVar.levelScore);
        assertEquals(1, CCStaticVar.levelShots);
        assertTrue(Gbd.audio.soundsPlayed.contains(8));
        // The 3 now fires into the 3 pair; a second match in a row makes combo 2 and takes the
        // score from 150 to 400.
        shootAt(440, 520);
        run(1000);
        assertEquals("41", colors(0));
        assertEquals(2, CCStaticVar.levelCombo);
        assertEquals(400, CCStaticVar.levelScore);
        // A shot aimed left, away from the path, leaves without hitting anything and resets the
        // combo.
        shootAt(0, 440);
        run(1000);
        assertNull(balls().shot);
        assertEquals("41", colors(0));
        assertEquals(0, balls().combo);
    }

    @Test
    public void aShotJoinsAheadOrBehindTheBallItHitsAndTwoOfAColourStay() {
        openLevel(0);
        setChain(0, 0, 4);
        addBalls(0, 408, 0, 1, 2);
        game().waitingBall.color = 0;
        shootAt(440, 452);
        run(500);
        assertEquals("40102", colors(0));
        // The 2 started at 408 + 2 × 32 = 472 and is pushed one ball on to 504, so BALL_SIZE is
        // 32.
        assertEquals(504, balls().chains.get(0).get(4).mPosition);
        game().waitingBall.color = 0;
        // Aimed at 424, the shot joins behind the first 0, so two 0s stand and nothing scores.
        shootAt(440, 424);
        run(500);
        assertEquals("400102", colors(0));
        assertEquals(0, CCStaticVar.levelScore);
    }

    @Test
    public void aGapWithMatchingSidesClosesAndMatchesAgain() {
        openLevel(0);
        setChain(0, 0, 4);
        // Balls from 344 read 0 1 1 2 2 1 3; the shot clears the 2s, the gap closes on three 1s,
        // and they go as a chain for 300 in all.
        addBalls(0, 344, 0, 1, 1, 2, 2, 1, 3);
        game().waitingBall.color = 2;
        shootAt(440, 456);
        run(1500);
        assertEquals("403", colors(0));
        assertEquals(1, CCStaticVar.levelChain);
        assertEquals(300, CCStaticVar.levelScore);
        assertFalse(balls().isBusy());
    }

    @Test
    public void aMatchingGapThatTheRollingRearPartClosesMatchesToo() {
        openLevel(0);
        setChain(0, 100, 0, 0);
        addBalls(0, 165, 0, 2);
        // The pair at 100 and 132 would touch a ball at 164, one point short of 165; a carry of
        // 0.99 closes that point in one frame and three 0s meet.
        balls().moveCarry[0] = 0.99f;
        run(20);
        assertEquals("2", colors(0));
        assertEquals(1, CCStaticVar.levelChain);
    }

    @Test
    public void aMatchingGapThatAnInsertedShotPushesShutMatchesUnlessTheShotIsInTheRun() {
        openLevel(0);
        setChain(0, 450, 3, 0);
        addBalls(0, 574, 0, 0, 2);
        game().waitingBall.color = 3;
        // The 3 joins the rear 3 and pushes the 0 toward the 0 pair at 574; once the gap shuts,
        // three 0s go as a chain.
        shootAt(440, 440);
        run(600);
        assertEquals("332", colors(0));
        assertEquals(1, CCStaticVar.levelChain);
        setChain(0, 450, 3, 0);
        addBalls(0, 574, 0, 0, 2);
        game().waitingBall.color = 0;
        // Here the shot is itself a 0 of the run, so the match counts for the shot: combo 1, and
        // levelChain keeps the 1 from the first half.
        shootAt(440, 480);
        run(600);
        assertEquals("32", colors(0));
        assertEquals(1, CCStaticVar.levelChain);
        assertEquals(1, balls().combo);
    }

    @Test
    public void tappingTheLauncherSwapsColoursButNotSpecialOnesAndTheGuideFollows() {
        openLevel(0);
        setChain(0, 0, 4);
        addBalls(0, 440, 1);
        game().waitingBall.color = 1;
        game().waitingBall.nextColor = 3;
        // Aiming at the 1 at point 440 draws the matching guide.
        touch(MotionEvent.ACTION_DOWN, 440, 440);
        touch(MotionEvent.ACTION_MOVE, 440, 440);
        run(20);
        assertTrue(drawn(CCBallList.guideMatchSprite));
        // Tapping the launcher swaps the colours, plays sound 9, and the guide no longer matches.
        tap(240, 440);
        assertEquals(3, game().waitingBall.getColor());
        assertEquals(1, game().waitingBall.getNextColor());
        assertTrue(Gbd.audio.soundsPlayed.contains(9));
        assertTrue(drawn(CCBallList.guideSprite) && !drawn(CCBallList.guideMatchSprite));
        game().waitingBall.color = 7;
        tap(240, 440);
        assertEquals(7, game().waitingBall.getColor());
    }

    @Test
    public void aCoinAppearsAndAShotThroughItMakesTheNextBallSpecial() {
        openLevel(1);
        run(11000);
        CCCoin coin = balls().coin;
        assertTrue(coin.active);
        boolean shown = false;
        for (CCCanvas.Sprite s : Gbd.canvas.lastFrame)
            shown |= s.id >= CCCoin.spinFrames[0] && s.id <= CCCoin.spinFrames[7];
        assertTrue(shown);
        int score = CCStaticVar.levelScore;
        shootAt(coin.screenX, coin.screenY);
        run(700);
        assertTrue(!coin.active && coin.popping);
        assertEquals(1, CCStaticVar.levelBonus);
        assertTrue(CCStaticVar.levelScore >= score + CCBallList.COIN_POINTS);
        // The next ball has become special, with colour 6 or above.
        assertTrue(game().waitingBall.getNextColor() >= 6);
        assertEquals(0, CCLevelData.coinPositions[0][0][0]);
    }

    @Test
    public void specialBallsTakeTheAimedColourExplodeAndBurnThrough() {
        openLevel(0);
        setChain(0, 0, 4);
        addBalls(0, 408, 0, 3, 3);
        game().waitingBall.color = 6;
        shootAt(440, 440);
        run(20);
        // Colour 6 takes the colour of what it hits, here the 3 at point 440.
        assertEquals(3, balls().shot.mColor);
        run(500);
        assertEquals("40", colors(0));
        setChain(0, 0, 4);
        // Colour 7 clears the differing balls around it, 1 to 5, and leaves the two 0s.
        addBalls(0, 344, 0, 1, 2, 3, 4, 5, 0);
        game().waitingBall.color = 7;
        shootAt(440, 440);
        run(500);
        assertEquals("400", colors(0));
    }

    @Test
    public void aBurningBallDestroysEveryBallOnItsWayAcrossBothPaths() {
        openLevel(4);
        setChain(0, 0, 1);
        setChain(1, 440, 0);
        addBalls(1, 1368, 3, 4, 5);
        game().waitingBall.color = 8;
        // Level 4 has two paths; the colour 8 shot toward (480, 440) burns the 0 and the 4 on path
        // 1, plays sound 13, and leaves path 0's ball at its start.
        shootAt(480, 440);
        run(20);
        assertTrue(Gbd.audio.soundsPlayed.contains(13));
        run(500);
        assertEquals("35", colors(1));
        assertEquals("1", colors(0));
        assertNull(balls().shot);
    }

    @Test
    public void twoPathsBothRunAndTunnelPointsCannotBeHitAndDrawUnder() {
        openLevel(4);
        run(3000);
        assertTrue(balls().chains.get(0).size() > 1 && balls().chains.get(1).size() > 1);
        openLevel(2);
        // Level 2 hides its path around point 1000 but shows it at 800 and 1300.
        assertFalse(CCMapPath.pathVisible[0][1000]);
        assertTrue(CCMapPath.pathVisible[0][800] && CCMapPath.pathVisible[0][1300]);
        setChain(0, 1000, 1);
        addBalls(0, 1400, 2);
        game().waitingBall.color = 1;
        // Aimed at the hidden 1, the shot does not join, and the chain stays 1 2.
        shootAt(320, 860);
        run(1000);
        assertEquals("12", colors(0));
        assertEquals(0, sprite(401).layer);
        assertEquals(1, sprite(402).layer);
    }

    @Test
    public void everyLevelsPathFitsOnScreenAndClearsItsLauncher() {
        // Built with nulls just to call setLevel and read the path data it sets.
        CCBallList list = new CCBallList(null, null, null, null, null);
        for (int level = 0; level < 108; level++) {
            list.setLevel(level);
            int[] launcher = CCLevelData.launcherPositions[level];
            for (int p = 0; p < list.pathCount; p++) {
                assertTrue(CCMapPath.pathLengths[p] > 1000 && CCMapPath.pathLengths[p] < 8000);
                for (int i = 0; i < CCMapPath.pathLengths[p]; i++) {
                    float[] point = CCMapPath.pathPoints[p][i];
                    assertTrue(point[0] >= 0 && point[0] <= 480 && point[1] >= 0 && point[1] <= 880);
                    assertTrue(Math.hypot(point[0] - launcher[0], point[1] - launcher[1]) > 80);
                }
            }
        }
    }
}
