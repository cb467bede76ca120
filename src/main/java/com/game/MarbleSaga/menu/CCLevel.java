/*
 * Shows the level-select grid for CCStaticVar.currentStage. render draws 18 slots: unlocked ones
 * with stars, a 1-based level number and a pulsing badge, locked ones with a single sprite.
 * onTouch selects either the back button or an unlocked level and sets currentLevel right away.
 * render then plays the press and starts a fade-out with result 0 for back or 1 for a level.
 * fadeOutCompleted reads result to switch to scene 2, or to scene 4 with the game music. Input
 * opens only after the fade-in completes.
 */
package com.game.MarbleSaga.menu;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.MarbleSaga.CCGameRenderer;
import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Game.CCObject;
import com.game.MarbleSaga.Game.CCScoreDisplay;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCLevel implements CCObject, OnActionCompleted{
	/**
	 * Digit sprites for 0 to 9, used for the level numbers.
	 */
	public static final int scoreSprites[] = { 955, 956, 957, 958, 959, 960, 961, 962, 963, 964 };
	public static final int buttonSprites[] = { 935 };
	public static final int pressedSprites[] = { 968 };
	public static final int buttonPositions[][] = { { 31, 729 } };
	/**
	 * Indexed by currentStage, so the stage must be 0 to 5.
	 */
	public static final int stageSprites[] = { 1187, 1186, 1182, 1185, 1184, 1183 };

	public boolean started;
	public int selectedButton;
	public int result;
	public boolean inputEnabled;
	
	public float pressTimer;
	/**
	 * pulseScale swings between 0.8 and 1; pulseUp true means it is currently shrinking.
	 */
	public float pulseScale;
	public boolean pulseUp;
	/**
	 * Index within the stage (0 to 17), not the global level number.
	 */
	public int selectedLevel;
	
	public void init()
	{
		selectedLevel = -1;
		selectedButton = -1;
		pressTimer = 0;
		started = false;
		inputEnabled = false;
		pulseScale = 0.8f;
		pulseUp = false;
		CCMain.instance.saveData();
	}
	@Override
	public void onFrame(float deltaTime) {
		render(deltaTime);
	}
	@Override
	public void fadeInCompleted() {
		synchronized (this) {
			inputEnabled = true;
		}
	}
	@Override
	public void fadeOutCompleted() {
		synchronized (this) {
			switch (result)
			{
			case 0:
				CCGameRenderer.instance.switchScene(2);
				break;
			case 1:
				Gbd.audio.stopMusic(0);
				CCGameRenderer.instance.switchScene(4);
				if (CCStaticVar.musicOn == 1)
					Gbd.audio.playMusic(0, "audio/bgm_game.mp3", true);
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		synchronized (this) {
			if (!inputEnabled)
				return true;
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back only acts when nothing is already pressed; otherwise it is swallowed.
				if (selectedButton == -1 && selectedLevel == -1)
				{
					selectedButton = 0;
					if (CCStaticVar.soundOn == 1)
						Gbd.audio.playSound(0, 12);
					return true;
				}
				return true;
			}
			return false;
		}
	}
	public final void render(float deltaTime)
	{
		if (!started)
		{
			CCMain.drawPicture("scr_stage.tex");
			started = true;
			Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 1, 0.2f);
			Gbd.canvas.setCompletionListener(this);
		}
		
		// 18 levels per stage, laid out in 3 columns of 6
		for (int i = 0; i < 18; i++)
		{
			// unlockedLevels is a count. For example, stage 1, slot 2 is global level 20 and shows
			// as unlocked when unlockedLevels is at least 21.
			if (CCStaticVar.unlockedLevels > CCStaticVar.currentStage * 18 + i)
			{
				// Columns run right to left by i/6, rows downward by i%6; for example, i = 7 gives
				// x 222, y 264.
				int x = 322 - i / 6 * 100, y = 146 + i % 6 * 118;
				Gbd.canvas.writeSprite(950, x, y, 1);
				// One star per bestStars point, stacked 19 px apart in y.
				for (int j = 0; j < CCStaticVar.bestStars[CCStaticVar.currentStage * 18 + i]; j++)
					Gbd.canvas.writeSprite(954, x - 21, (y - 20) + j * 19, 1);
				// The number shown is the global level plus one.
				CCScoreDisplay.drawScoreMiddle(CCStaticVar.currentStage * 18 + i + 1, x + 10, y - 9, 18, scoreSprites, 1);
				if (CCStaticVar.levelBadges[CCStaticVar.currentStage * 18 + i] == 1)
					Gbd.canvas.writeSprite(953, x + 45, y, 1, 1, 1, 1, 1, pulseScale, pulseScale, 0, false, false);
			}
			else
				Gbd.canvas.writeSprite(951, 322 - i / 6 * 100, 146 + i % 6 * 118, 1);
		}

		// At 0.4 per second, one swing between 0.8 and 1 takes 0.5 s.
		if (!pulseUp)
		{
			pulseScale += deltaTime * 0.4f;
			if (pulseScale >= 1)
				pulseUp = true;
		}
		else
		{
			pulseScale -= deltaTime * 0.4f;
			if (pulseScale <= 0.8f)
				pulseUp = false;
		}
		
		Gbd.canvas.writeSprite(stageSprites[CCStaticVar.currentStage], 410, 434, 1);
		
		Gbd.canvas.writeSprite(buttonSprites[0], buttonPositions[0][0], buttonPositions[0][1], 1);

		// The back press shows for 0.3 s, and the fade-out starts at 0.5 s with result 0.
		if (selectedButton != -1)
		{
			pressTimer += deltaTime;
			if (pressTimer <= 0.3f)
				Gbd.canvas.writeSprite(pressedSprites[selectedButton], buttonPositions[selectedButton][0], buttonPositions[selectedButton][1], 1);
			if (pressTimer >= 0.3f + 0.2f)
			{
				pressTimer = 0;
				selectedButton = -1;
				result = 0;
				Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2f);
				inputEnabled = false;
			}
		}
		
		// Both presses share pressTimer, which works because onTouch allows only one selection at
		// a time.
		if (selectedLevel != -1)
		{
			pressTimer += deltaTime;
			if (pressTimer <= 0.2f)
			{
				int x = 322 - selectedLevel / 6 * 100, y = 146 + (selectedLevel % 6) * 118;
				Gbd.canvas.writeSprite(952, x, y, 1);
			}
			if (pressTimer >= 0.2f + 0.08f)
			{
				pressTimer = 0;
				selectedLevel = -1;
				// Result 1 makes fadeOutCompleted start the game scene.
				result = 1;
				Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2f);
				inputEnabled = false;
			}
		}
		
		if (CCStaticVar.blackFrame)
			Gbd.canvas.writeSprite(634, 0, 0, 11, 0, 0, 0, 1, 1, 1, 0, false, false);
		else
			Gbd.canvas.writeSprite(634, 0, 0, 11);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (this) {
			if (inputEnabled)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// New taps are ignored while a press is still playing out.
					if (selectedButton != -1 || selectedLevel != -1)
						return true;
					if (Gbd.canvas.collideRectonSprite((int) event.getX(), (int) event.getY(), 8, 8, 8, 8, buttonSprites[0], buttonPositions[0][0], buttonPositions[0][1]))
					{
						selectedButton = 0;
						if (CCStaticVar.soundOn == 1)
							Gbd.audio.playSound(0, 12);
						return true;
					}
					else
					{
						for (int i = 0; i < 18; i++)
							if (CCStaticVar.unlockedLevels > CCStaticVar.currentStage * 18 + i)
								if (Gbd.canvas.collideRectonSprite((int) event.getX(), (int) event.getY(), 2, 2, 2, 2, 950, 322 - i / 6 * 100, 146 + (i % 6) * 118))
								{
									selectedLevel = i;
									// currentLevel is set now, before the fade, as a global index:
									// stage × 18 + slot.
									CCStaticVar.currentLevel = CCStaticVar.currentStage * 18 + i;
									if (CCStaticVar.soundOn == 1)
										Gbd.audio.playSound(0, 12);
									return true;
								}
						// A touch that misses everything is still consumed.
						return true;
					}
				}
				return false;
			}
			// While input is off, every touch is consumed.
			return true;
		}
	}
}
