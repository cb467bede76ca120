/*
 * Shows the level-failed panel. The panel slides in from the right with a small bounce, waits for
 * one of two buttons, then slides back out and acts on the choice. reset arms it, update steps the
 * slide state machine, and draw renders everything shifted by slideOffset. draw also times the
 * button highlight and moves state to 6 itself, so draw and update must both run each frame.
 * onTouch records a press only while the panel rests in state 5. Button 0 clears the per-level
 * counters in CCStaticVar and hides the panel; button 1 goes to scene 3 and restarts the menu
 * music.
 */
package com.game.MarbleSaga.menu;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.CCGameRenderer;
import com.game.MarbleSaga.Game.CCScoreDisplay;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;

public class CCFail {
	/**
	 * Indexed by button number 0 or 1; both buttons share one highlight sprite.
	 */
	public static final int
		buttonSprites[] = { 868, 867 },
		highlightSprites[] = { 866, 866 };
	/**
	 * Each entry is {x, y} before slideOffset is added to x.
	 */
	public static final int buttonPositions[][] = { { 70, 320 }, { 70, 560 } };
	/**
	 * Digit sprites for 0 to 9, in order, passed to drawScoreMiddle.
	 */
	public static final int scoreDigitSprites[] = { 899, 900, 901, 902, 903, 904, 905, 906, 907, 908 };
	
	public float panelX, panelY;
	public int state;
	public boolean active;
	public int selectedButton;
	public int chosenButton;
	public float highlightTime;
	/**
	 * Added to every x drawn: 480 puts the panel fully off screen, 0 is its resting place.
	 */
	public float slideOffset;
	/**
	 * adShown limits the interstitial to one per reset; adTimer counts time spent in state 5.
	 */
	public boolean adShown;
	public float adTimer;
	public boolean isShowing()
	{
		return active;
	}
	public void reset()
	{
		active = true;
		state = 0;
		panelX = 480 / 2;
		panelY = 880 / 2;
		selectedButton = -1;
		highlightTime = 0;
		slideOffset = 480;
		// A progress of exactly 100 is lowered to 99 before the panel draws the bar.
		if (CCStaticVar.progress == 100) CCStaticVar.progress--;
		adShown = false;
		adTimer = 0;
	}
	public void draw(float deltaTime)
	{
		Gbd.canvas.writeSprite(980, 0, 0, 11);
		Gbd.canvas.writeSprite(909, panelX + slideOffset, panelY, 11);
		Gbd.canvas.writeSprite(921, panelX + slideOffset + 98, panelY, 11);
		Gbd.canvas.writeSprite(920, panelX + slideOffset + 20, panelY, 11);
		for (int i = 0; i < 2; i++)
			Gbd.canvas.writeSprite(buttonSprites[i], buttonPositions[i][0] + slideOffset, buttonPositions[i][1], 11);
		if (selectedButton != -1)
		{
			// The timer advances in draw, not update, so the highlight timing depends on draw
			// being called every frame.
			highlightTime += deltaTime;
			if (highlightTime <= 0.2f)
				Gbd.canvas.writeSprite(highlightSprites[selectedButton], buttonPositions[selectedButton][0] + slideOffset, buttonPositions[selectedButton][1], 11);
			// The highlight shows for 0.2 s, then a 0.08 s gap. At 0.28 s the choice is latched
			// and state 6 starts the slide-out, which also stops onTouch from taking another
			// press.
			if (highlightTime >= 0.28f)
			{
				chosenButton = selectedButton;
				selectedButton = -1;
				state = 6;
			}
		}
		
		Gbd.canvas.writeSprite(898, panelX + slideOffset + 182, panelY - 42, 11);
		// The level is shown 1-based: currentLevel 0 is drawn as 1.
		CCScoreDisplay.drawScoreMiddle(CCStaticVar.currentLevel + 1, (int) (panelX + slideOffset + 186), (int) (panelY + 40), 23, scoreDigitSprites, 11);
		
		CCScoreDisplay.drawProgress(CCStaticVar.progress, (int) (panelX + slideOffset - 50), (int) panelY, 11, 48);
	}
	public final void finish()
	{
		// Runs from update once the slide-out has reached 480 and state is 7.
		switch (chosenButton)
		{
		case 0:
			// retry the current level
			active = false;
			CCStaticVar.levelBonus = 0;
			CCStaticVar.levelChain = 0;
			CCStaticVar.progress = 0;
			CCStaticVar.levelCombo = 0;
			CCStaticVar.levelScore = 0;
			CCStaticVar.levelTime = 0;
			// The retry count is kept per level, indexed by currentLevel.
			CCStaticVar.retryCounts[CCStaticVar.currentLevel]++;
			break;
		case 1:
			CCGameRenderer.instance.switchScene(3);
			Gbd.audio.stopMusic(0);
			if (CCStaticVar.musicOn == 1)
				Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
			break;
		}
	}
	public void init()
	{
		active = false;
	}
	public void onTouch(int x, int y)
	{
		// Touches are ignored while sliding in or out and while a highlight is still playing.
		if (selectedButton == -1 && state == 5)
		{
			// There is no break, so if both buttons were hit, the later index would be the one
			// kept.
			for (int i = 0; i < 2; i++)
				if (Gbd.canvas.collideRectonSprite(x, y, 2, 2, 2, 2, buttonSprites[i], buttonPositions[i][0], buttonPositions[i][1]))
				{
					selectedButton = i;
					if (CCStaticVar.soundOn == 1)
						Gbd.audio.playSound(0, 12);
				}
		}
	}
	public void update(float deltaTime)
	{
		// states 0-4: slide in with bounce, 5: wait for input, 6: slide out, 7: apply choice
		switch (state)
		{
		case 0:
			// At 1200 px/s the slide from 480 to 0 takes 0.4 s.
			slideOffset -= deltaTime * (480 + 720);
			if (slideOffset <= 0)
			{
				slideOffset = 0;
				state = 1;
			}
			break;
		case 1:
			// The bounce goes out 30 px at 300 px/s (0.1 s) and back, then 10 px at 100 px/s (0.1
			// s) and back.
			slideOffset += deltaTime * 300;
			if (slideOffset >= 30)
			{
				slideOffset = 30;
				state = 2;
			}
			break;
		case 2:
			slideOffset -= deltaTime * 300;
			if (slideOffset <= 0)
			{
				slideOffset = 0;
				state = 3;
			}
			break;
		case 3:
			slideOffset += deltaTime * 100;
			if (slideOffset >= 10)
			{
				slideOffset = 10;
				state = 4;
			}
			break;
		case 4:
			slideOffset -= deltaTime * 100;
			if (slideOffset <= 0)
			{
				slideOffset = 0;
				state = 5;
			}
			break;
		case 5:
			if (!adShown)
			{
				adTimer += deltaTime;
				// The interstitial appears 0.6 s after the panel settles.
				if (adTimer >= 0.6f)
				{
					adShown = true;
					FyAdControler.showInterstitialAd();
				}
			}
			break;
		case 6:
			// The slide-out also takes 0.4 s, from 0 to 480.
			slideOffset += deltaTime * (480 + 720);
			if (slideOffset >= 480)
			{
				slideOffset = 480;
				state = 7;
			}
			break;
		case 7:
			finish();
			break;
		}
	}
}
