/*
 * Shows the level-complete panel. show scores the finished level, awards stars, unlocks levels,
 * records best scores, saves, and resets the animation fields. Each frame, update advances a state
 * machine: slide in with two bounces, count the score up, reveal stars, slide out, act. draw
 * renders the panel at baseX plus slideOffset plus a shake offset, and also advances the star spin
 * and the button press timer. onTouch accepts a button only once all stars are shown, and the end
 * of the press animation in draw moves the machine to the slide-out. bind must supply the ball and
 * launcher that retry reinitialises.
 */
package com.game.MarbleSaga.menu;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.CCGameRenderer;
import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Data.CCLevelData;
import com.game.MarbleSaga.Game.CCLauncher;
import com.game.MarbleSaga.Game.CCScoreDisplay;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.game.MarbleSaga.Game.CCWaitingBall;
import com.rabbit.gbd.Gbd;

import unnamed.RateLinks;

public class CCPass
{
  public static final int[] buttonSpriteIds = { 868, 869, 867 };

  public static final int[] pressedSpriteIds = { 866, 866, 866 };

  public static final int[][] buttonPositions = { { 70, 253 }, { 70, 440 }, { 70, 627 } };

  /**
   * Sprite for each digit 0-9 by index, in three styles: the level number, the score figures, and
   * the counted-up score.
   */
  public static final int[] bonusDigitSprites = { 899, 900, 901, 902, 903, 904, 905, 906, 907, 908 };

  public static final int[] scoreDigitSprites = { 872, 873, 874, 875, 876, 877, 878, 879, 880, 881 };

  public static final int[] percentDigitSprites = { 882, 883, 884, 885, 886, 887, 888, 889, 890, 891 };
  // shake offsets applied to the whole panel
  public static final int[][] offsetTable = { { 0, 0 }, { -2, -2 }, { 1, 3 }, { 2, -1 }, { -1, 1 } };

  public CCWaitingBall waitingBall;

  public CCLauncher launcher;

  public float baseX;

  public float baseY;

  /**
   * Horizontal panel offset: 480 (off-screen) at show, 0 at rest, and briefly 30 and 10 during the
   * bounce.
   */
  public float slideOffset;

  public int selectedIndex;

  public float selectTimer;

  public int pendingAction;

  /**
   * Index into offsetTable; 0 is the rest position, and 1-4 are stepped through during a shake.
   */
  public int offsetIndex;

  public float animTimer;

  public float fillTimer;

  public float countdownTimer;

  /**
   * Stars already revealed, from 0 up to levelStars.
   */
  public int revealedRows;

  public float tickTimer;

  /**
   * 0-4 slide in, 5 score count-up, 8 star reveal and buttons, 6 slide out, 7 run the chosen
   * action.
   */
  public int state;

  public static final int[] spinFrames = { 986, 987, 988, 989, 990, 991, 992, 993, 994, 995 };

  public int spinRow;

  /**
   * 0 means no spin; set to 1 when a star is revealed, then advanced by draw.
   */
  public float spinFrame;

  public int requiredScore;

  /**
   * Previous best for the level, read in show before the new score can replace it, so the panel
   * shows the old record.
   */
  public int bestScore;

  public boolean active;

  /**
   * adShown and adTimer carry over from state 5 into state 8, so the interstitial appears once per
   * show, after 1.2 s of combined time.
   */
  public boolean adShown;

  public float adTimer;

  /**
   * Must be called before a retry can run, since handlePendingAction case 0 reinitialises these
   * two objects.
   */
  public void bind(CCWaitingBall ball, CCLauncher launcher)
  {
    active = false;
    waitingBall = ball;
    this.launcher = launcher;
  }

  public void draw(float elapsed) {
    Gbd.canvas.writeSprite(980, 0, 0, 11);

    Gbd.canvas.writeSprite(909, baseX + slideOffset + offsetTable[offsetIndex][0], baseY + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(897, baseX + slideOffset + 126.0F + offsetTable[offsetIndex][0], baseY - 2.0F + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(910, baseX + slideOffset + 26.0F + offsetTable[offsetIndex][0], baseY + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(893, baseX + slideOffset + 20.0F + 38.0F + offsetTable[offsetIndex][0], baseY - 121.0F + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(894, baseX + slideOffset + 20.0F + offsetTable[offsetIndex][0], baseY - 121.0F + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(895, baseX + slideOffset + 20.0F - 38.0F + offsetTable[offsetIndex][0], baseY - 121.0F + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(896, baseX + slideOffset + 24.0F + 30.0F + offsetTable[offsetIndex][0], baseY + 115.0F + offsetTable[offsetIndex][1], 11);

    Gbd.canvas.writeSprite(892, baseX + slideOffset + 24.0F - 30.0F + offsetTable[offsetIndex][0], baseY + 115.0F + offsetTable[offsetIndex][1], 11);

    // The three figures sit 38 px apart; with baseX 240, baseY 440 and no offset they land at x
    // 302, 264 and 226, y 375.
    CCScoreDisplay.drawScoreMiddle(CCStaticVar.levelCombo, (int)(baseX + slideOffset + 24.0F + 38.0F) + offsetTable[offsetIndex][0], (int)(baseY - 121.0F + 56.0F) + offsetTable[offsetIndex][1], 16, scoreDigitSprites, 11);

    CCScoreDisplay.drawScoreMiddle(CCStaticVar.levelChain, (int)(baseX + slideOffset + 24.0F) + offsetTable[offsetIndex][0], (int)(baseY - 121.0F + 56.0F) + offsetTable[offsetIndex][1], 16, scoreDigitSprites, 11);

    CCScoreDisplay.drawScoreMiddle(CCStaticVar.levelBonus, (int)(baseX + slideOffset + 24.0F - 38.0F) + offsetTable[offsetIndex][0], (int)(baseY - 121.0F + 56.0F) + offsetTable[offsetIndex][1], 16, scoreDigitSprites, 11);

    CCScoreDisplay.drawScoreMiddle(bestScore, (int)(baseX + slideOffset + 28.0F + 30.0F) + offsetTable[offsetIndex][0], (int)(baseY + 115.0F + 70.0F) + offsetTable[offsetIndex][1], 16, scoreDigitSprites, 11);

    // Multiplying by fillTimer, which rises from 0 to 1 in state 5, counts the score up; at
    // fillTimer 0.5 a score of 20000 shows 10000.
    CCScoreDisplay.drawScoreMiddle((int)(CCStaticVar.levelScore * fillTimer), (int)(baseX + slideOffset + 28.0F - 30.0F) + offsetTable[offsetIndex][0], (int)(baseY + 115.0F + 70.0F) + offsetTable[offsetIndex][1], 18, percentDigitSprites, 11);

    // For baseY 440 the rows sit at y 311, 446 and 581, from baseY + (i-1)*132 + (i+1)*3; rows
    // after revealedRows use sprite 871, and rows before it use sprite 870.
    for (int i = 0; i < 3; i++) {
      if (revealedRows < i) {
        Gbd.canvas.writeSprite(871, baseX + slideOffset - 90.0F + offsetTable[offsetIndex][0], baseY + (i - 1) * 132 + (i + 1) * 3 + offsetTable[offsetIndex][1], 11);
      }
      else if (revealedRows == i) {
        // While stars are still being revealed in state 8, the next row draws sprite 870 with
        // countdownTimer passed as two extra arguments, so its look follows the timer as it falls
        // from 5 to 1.
        if ((revealedRows < CCStaticVar.levelStars) && (state == 8)) {
          Gbd.canvas.writeSprite(870, baseX + slideOffset - 90.0F + offsetTable[offsetIndex][0], baseY + (i - 1) * 132 + (i + 1) * 3 + offsetTable[offsetIndex][1], 12, 1.0F, 1.0F, 1.0F, 1.0F, countdownTimer, countdownTimer, 0.0F, false, false);
        }
        else
        {
          Gbd.canvas.writeSprite(871, baseX + slideOffset - 90.0F + offsetTable[offsetIndex][0], baseY + (i - 1) * 132 + (i + 1) * 3 + offsetTable[offsetIndex][1], 11);
        }

      }
      else
      {
        // The spin frames 1-9 play under the row's sprite at 30 frames per second, about 0.3 s.
        // spinRow then moves to the next row, which spins only when its own star appears and
        // resets spinFrame to 1.
        if ((spinRow == i) && (spinFrame != 0.0F)) {
          Gbd.canvas.writeSprite(spinFrames[(int)spinFrame], baseX + slideOffset - 90.0F + offsetTable[offsetIndex][0], baseY + (i - 1) * 132 + (i + 1) * 3 + offsetTable[offsetIndex][1], 11);

          spinFrame += 30.0F * elapsed;

          if (spinFrame >= spinFrames.length) {
            spinFrame = 0.0F;
            spinRow += 1;
          }
        }
        Gbd.canvas.writeSprite(870, baseX + slideOffset - 90.0F + offsetTable[offsetIndex][0], baseY + (i - 1) * 132 + (i + 1) * 3 + offsetTable[offsetIndex][1], 11);
      }
    }
    for (int i = 0; i < 3; i++) {
      Gbd.canvas.writeSprite(buttonSpriteIds[i], buttonPositions[i][0] + slideOffset + offsetTable[offsetIndex][0], buttonPositions[i][1] + offsetTable[offsetIndex][1], 11);
    }

    // Same press timing as the main menu: the pressed sprite shows for 0.2 s, and at 0.28 s the
    // choice is stored and the slide-out state begins.
    if (selectedIndex != -1) {
      selectTimer += elapsed;

      if (selectTimer <= 0.2F) {
        Gbd.canvas.writeSprite(pressedSpriteIds[selectedIndex], buttonPositions[selectedIndex][0] + slideOffset + offsetTable[offsetIndex][0], buttonPositions[selectedIndex][1] + offsetTable[offsetIndex][1], 11);
      }

      if (selectTimer >= 0.28F) {
        pendingAction = selectedIndex;
        selectedIndex = -1;
        state = 6;
      }

    }

    Gbd.canvas.writeSprite(898, baseX + slideOffset + 182.0F + offsetTable[offsetIndex][0], baseY - 42.0F + offsetTable[offsetIndex][1], 11);

    // currentLevel is zero-based, so the number shown is one higher.
    CCScoreDisplay.drawScoreMiddle(CCStaticVar.currentLevel + 1, (int)(baseX + slideOffset + 186.0F) + offsetTable[offsetIndex][0], (int)(baseY + 40.0F) + offsetTable[offsetIndex][1], 23, bonusDigitSprites, 11);
  }

  public final void handlePendingAction()
  {
    switch (pendingAction) {
    case 0:
      active = false;

      // Retry: the level counters are cleared, and the ball and launcher restart at the same
      // level; active false hides the panel.
      CCStaticVar.levelScore = 0;
      CCStaticVar.levelBonus = 0;
      CCStaticVar.levelShots = 0;
      CCStaticVar.levelChain = 0;
      CCStaticVar.levelCombo = 0;
      CCStaticVar.levelTime = 0.0F;
      waitingBall.init(CCStaticVar.currentLevel);
      launcher.init(CCStaticVar.currentLevel);

      break;
    case 1:
      // Next: level index 107 is the last, so moving past it goes to scene 3 with menu music
      // instead of scene 4.
      CCStaticVar.currentLevel += 1;
      if (CCStaticVar.currentLevel < 108) {
        CCGameRenderer.instance.switchScene(4);
      }
      else {
        CCGameRenderer.instance.switchScene(3);

        Gbd.audio.stopMusic(0);

        if (CCStaticVar.musicOn == 1) {
          Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
        }
      }

      // Levels come 18 to a stage, capped at 5; index 107 gives stage 5, and 108 would give 6,
      // which is capped to 5.
      CCStaticVar.currentStage = CCStaticVar.currentLevel / 18;

      if (CCStaticVar.currentStage > 5) {
        CCStaticVar.currentStage = 5;
      }

      break;
    case 2:
      CCGameRenderer.instance.switchScene(3);
      Gbd.audio.stopMusic(0);

      if (CCStaticVar.musicOn == 1) {
        Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
      }
    }
  }

  public boolean isShowing()
  {
    return active;
  }

  public void onTouch(int touchX, int touchY)
  {
    // Touches count only in state 8, after every earned star is shown and with no press running.
    // The hit boxes use the resting button positions, without slideOffset or shake.
    if ((selectedIndex == -1) && (state == 8) && (revealedRows == CCStaticVar.levelStars)) {
      for (int i = 0; i < 3; i++) {
        if (Gbd.canvas.collideRectonSprite(touchX, touchY, 2, 2, 2, 2, buttonSpriteIds[i], buttonPositions[i][0], buttonPositions[i][1])) {
          selectedIndex = i;

          if (CCStaticVar.soundOn == 1)
            Gbd.audio.playSound(0, 12);
        }
      }
    }
  }

  public void show(int bonus)
  {
    CCStaticVar.levelBadges[CCStaticVar.currentLevel] = 0;

    active = true;
    state = 0;

    baseX = 240.0F;
    baseY = 440.0F;
    selectedIndex = -1;
    selectTimer = 0.0F;
    // The panel starts 480 px to the right and slides in during state 0.
    slideOffset = 480.0F;
    fillTimer = 0.0F;
    revealedRows = 0;
    countdownTimer = 5.0F;
    tickTimer = 0.0F;
    offsetIndex = 0;
    animTimer = 0.0F;
    spinFrame = 0.0F;
    spinRow = 0;

    // Only a first clear of this level (no best stars yet) unlocks one more level, up to the
    // stage's limit of 18 per stage. Reaching the limit adds 3 more; for example, stage 0 going
    // from 17 to 18 ends at 21.
    if ((CCStaticVar.bestStars[CCStaticVar.currentLevel] == 0) && (CCStaticVar.unlockedLevels < 18 * (CCStaticVar.currentStage + 1))) {
      CCStaticVar.unlockedLevels += 1;

      if (CCStaticVar.unlockedLevels == 18 * (CCStaticVar.currentStage + 1)) {
        CCStaticVar.unlockedLevels += 3;
      }
    }

    // The time is capped at 240 s so the bonus below never goes negative; 100 s adds 60 * 140 =
    // 8400 points.
    if (CCStaticVar.levelTime >= 240.0F) {
      CCStaticVar.levelTime = 240.0F;
    }

    // time bonus for finishing early
    CCStaticVar.levelScore = (int)(CCStaticVar.levelScore + 60.0F * (240.0F - CCStaticVar.levelTime));

    // For example, level 10 with difficulty 20 and bonus 0 gives (15 + 20) * 1.5 = 52.5, truncated
    // to 52.
    requiredScore = (int)((CCStaticVar.currentLevel * 1.5F + CCLevelData.levelDifficulty[CCStaticVar.currentLevel] + bonus) * 1.5F);

    // One star, plus one per full 7000 points above requiredScore * 50, clamped to 1-3. With 52
    // the threshold is 2600, so a score of 20000 gives 17400 / 7000 + 1 = 3 stars.
    CCStaticVar.levelStars = ((CCStaticVar.levelScore - requiredScore * 50) / 7000 + 1);

    if (CCStaticVar.levelStars > 3) {
      CCStaticVar.levelStars = 3;
    }

    if (CCStaticVar.levelStars < 1) {
      CCStaticVar.levelStars = 1;
    }

    if (CCStaticVar.levelStars > CCStaticVar.bestStars[CCStaticVar.currentLevel]) {
      CCStaticVar.bestStars[CCStaticVar.currentLevel] = CCStaticVar.levelStars;
    }

    bestScore = CCStaticVar.bestScores[CCStaticVar.currentLevel];

    if (CCStaticVar.bestScores[CCStaticVar.currentLevel] < CCStaticVar.levelScore) {
      CCStaticVar.bestScores[CCStaticVar.currentLevel] = CCStaticVar.levelScore;
    }

    // Each rate prompt appears once, on clearing levels 17, 53 or 89, and its flag is saved with
    // the rest.
    if ((CCStaticVar.currentLevel == 17) && (CCStaticVar.ratePrompt1Shown == 0)) {
      RateLinks.showRatePrompt(1);
      CCStaticVar.ratePrompt1Shown = 1;
    }
    if ((CCStaticVar.currentLevel == 53) && (CCStaticVar.ratePrompt2Shown == 0)) {
      RateLinks.showRatePrompt(2);
      CCStaticVar.ratePrompt2Shown = 1;
    }
    if ((CCStaticVar.currentLevel == 89) && (CCStaticVar.ratePrompt3Shown == 0)) {
      RateLinks.showRatePrompt(3);
      CCStaticVar.ratePrompt3Shown = 1;
    }

    // Unlocks, stars, best score and prompt flags are all saved here in one call.
    CCMain.instance.saveData();

    adShown = false;
    adTimer = 0.0F;
  }

  public void update(float elapsed)
  {
    switch (state) {
    // states 0-4: slide the panel in with a small bounce
    case 0:
      // Sliding in from 480 at 1200 px/s takes 0.4 s; the bounces to 30 px and 10 px use slower
      // speeds.
      slideOffset -= elapsed * 1200.0F;

      if (slideOffset <= 0.0F) {
        slideOffset = 0.0F;
        state = 1;
      }

      break;
    case 1:
      slideOffset += elapsed * 300.0F;

      if (slideOffset >= 30.0F) {
        slideOffset = 30.0F;
        state = 2;
      }

      break;
    case 2:
      slideOffset -= elapsed * 300.0F;

      if (slideOffset <= 0.0F) {
        slideOffset = 0.0F;
        state = 3;
      }

      break;
    case 3:
      slideOffset += elapsed * 100.0F;

      if (slideOffset >= 10.0F) {
        slideOffset = 10.0F;
        state = 4;
      }

      break;
    case 4:
      slideOffset -= elapsed * 100.0F;

      if (slideOffset <= 0.0F) {
        slideOffset = 0.0F;
        state = 5;
      }

      break;
    // count the score up with a ticking sound
    case 5:
      if (!adShown) {
        adTimer += elapsed;
        if (adTimer >= 1.2F) {
          adShown = true;
          FyAdControler.showInterstitialAd();
        }
      }

      tickTimer += elapsed;

      // At most one tick per frame, and subtracting keeps the leftover time for the next frame.
      if (tickTimer >= 0.02F) {
        if (CCStaticVar.soundOn == 1) {
          Gbd.audio.playSound(0, 10);
        }

        tickTimer -= 0.02F;
      }

      fillTimer += elapsed;

      // The count-up lasts 1 s, then goes straight to the star reveal in state 8.
      if (fillTimer >= 1.0F) {
        fillTimer = 1.0F;
        state = 8;
      }

      break;
    // slide the panel out, then run the chosen button's action
    case 6:
      slideOffset += elapsed * 1200.0F;

      if (slideOffset >= 480.0F) {
        slideOffset = 480.0F;
        state = 7;
      }

      break;
    case 7:
      // Nothing in this case changes state, so handlePendingAction runs on every update while
      // state stays 7.
      handlePendingAction();
      break;
    // reveal stars one by one, shaking the panel on each
    case 8:
      if (!adShown) {
        adTimer += elapsed;
        if (adTimer >= 1.2F) {
          adShown = true;
          FyAdControler.showInterstitialAd();
        }
      }

      if (revealedRows < CCStaticVar.levelStars) {
        // The countdown falls 10 per second from 5 to 1, so each star appears 0.4 s after the
        // previous one and restarts the shake and spin.
        countdownTimer -= 10.0F * elapsed;

        if (countdownTimer <= 1.0F) {
          countdownTimer = 5.0F;
          revealedRows += 1;

          if (CCStaticVar.soundOn == 1) {
            Gbd.audio.playSound(1, 11);
          }
          offsetIndex = 1;
          spinFrame = 1.0F;
        }
      }
      // The shake steps through offsetTable indexes 1-4 every 0.1 s and then returns to 0, about
      // 0.4 s in all.
      if (offsetIndex != 0) {
        animTimer += elapsed;

        if (animTimer >= 0.1F) {
          offsetIndex += 1;
          animTimer -= 0.1F;

          if (offsetIndex == 5)
            offsetIndex = 0;
        }
      }
    }
  }
}
