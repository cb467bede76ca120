/*
 * Runs the two-page help scene. The first render starts a 0.2 s fade-in, and input stays off until
 * fadeInCompleted. A touch on one of two buttons, or the back key, disables input and sets
 * selectedButton and result. render then shows the pressed sprite for 0.2 s and calls applyResult
 * at 0.28 s. Result 0 flips and saves helpPage and re-enables input. Result 1 fades out, and
 * fadeOutCompleted hides text layer 2 and goes to scene 1 or back to scene 4, depending on mMode.
 * The input and completion callbacks lock on this instance.
 */
package com.game.MarbleSaga.menu;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.MarbleSaga.CCGameRenderer;
import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Game.CCObject;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCHelp implements CCObject, OnActionCompleted {
	/**
	 * Used for hit testing; render draws button 0 as 1191 or 1192 depending on the page.
	 */
	public static final int
		buttonSprites[] = { 1191, 1190 };
	public static final int
		buttonPositions[][] = { { 80, 277 }, { 55, 704 } };
	/**
	 * Indexed by selectedButton to draw the pressed look.
	 */
	public static final int pressedSprites[] = { 968, 1189 };
	/**
	 * render uses entry 0 when mMode is 0, otherwise the entry for currentStage.
	 */
	public static final int
		frameSprites[] = { 634, 635, 636, 637, 638, 639 };
	/**
	 * The seven positions pair by index with itemSprites and are drawn only on page 1.
	 */
	public static final int
		itemPositions[][] = { { 368, 343 }, { 344, 356 }, { 319, 363 }, { 293, 366 }, { 266, 365 }, { 240, 359 }, { 217, 346 } };
	public static final int
		itemSprites[] = { 1195, 1195, 1195, 1194, 1199, 1198, 1196 };
	
	public boolean started;
	public int selectedButton;
	public int result;
	/**
	 * mMode 0 leaves to scene 1; any other value returns to scene 4 and picks the frame by stage.
	 */
	public int mMode;
	public boolean inputEnabled;
	public float pressTimer;
	public void init(int mMode)
	{
		started = false;
		this.mMode = mMode;
		// Input is blocked until fadeInCompleted.
		inputEnabled = false;
		selectedButton = -1;
		result = -1;
		pressTimer = 0;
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
			Gbd.canvas.setTextVisible(2, false);
			if (mMode == 0)
				CCGameRenderer.instance.switchScene(1);
			else
				CCGameRenderer.instance.returnToScene(4);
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
				if (CCStaticVar.soundOn == 1)
					Gbd.audio.playSound(0, 12);
				// Back acts like a tap on button 1: render highlights it, then applyResult fades
				// out.
				selectedButton = 1;
				result = 1;
				inputEnabled = false;
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		synchronized (this) {
			if (inputEnabled)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					for (int i = 0; i < 2; i++)
						if (Gbd.canvas.collideRectonSprite((int) event.getX(), (int) event.getY(), 2, 2, 2, 2, buttonSprites[i], buttonPositions[i][0], buttonPositions[i][1]))
						{
							if (CCStaticVar.soundOn == 1)
								Gbd.audio.playSound(0, 12);
							// Input is disabled at once so a second tap cannot replace the
							// selection during the highlight.
							inputEnabled = false;
							selectedButton = i;
							result = i;
							return true;
						}
				}
				return false;
			}
			// While input is off, every touch is consumed.
			return true;
		}
	}
	public void render(float deltaTime)
	{
		// First frame only: show the help text layer, start the fade-in and register for its
		// completion callbacks.
		if (!started)
		{
			Gbd.canvas.setTextVisible(2, true);
			started = true;
			Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 1, 0.2f);
			Gbd.canvas.setCompletionListener(this);
		}
		
		if (CCStaticVar.helpPage == 0)
			Gbd.canvas.writeSprite(1191, buttonPositions[0][0], buttonPositions[0][1], 14);
		else
		{
			Gbd.canvas.writeSprite(1192, buttonPositions[0][0], buttonPositions[0][1], 14);
			for (int i = 0; i < 7; i++)
				Gbd.canvas.writeSprite(itemSprites[i], itemPositions[i][0], itemPositions[i][1] + 1, 14, 1, 1, 1, 1, 0.72f, 0.72f, 90, false, false);
		}
		Gbd.canvas.writeSprite(1190, buttonPositions[1][0], buttonPositions[1][1], 14);
		
		if (selectedButton != -1)
		{
			pressTimer += deltaTime;
			if (pressTimer <= 0.2f)
				Gbd.canvas.writeSprite(pressedSprites[selectedButton], buttonPositions[selectedButton][0], buttonPositions[selectedButton][1], 14);
			// After 0.2 s of highlight plus a 0.08 s gap, the choice is applied and the timer
			// reset.
			if (pressTimer >= 0.2f + 0.08f)
			{
				pressTimer = 0;
				selectedButton = -1;
				applyResult();
			}
		}
		
		if (mMode == 0)
		{
			if (CCStaticVar.blackFrame)
				Gbd.canvas.writeSprite(frameSprites[0], 0, 0, 14, 0, 0, 0, 1, 1, 1, 0, false, false);
			else
				Gbd.canvas.writeSprite(frameSprites[0], 0, 0, 14);
		}
		else
		{
			// currentStage indexes frameSprites, so it must be in 0..5.
			if (CCStaticVar.blackFrame)
				Gbd.canvas.writeSprite(frameSprites[CCStaticVar.currentStage], 0, 0, 14, 0, 0, 0, 1, 1, 1, 0, false, false);
			else
				Gbd.canvas.writeSprite(frameSprites[CCStaticVar.currentStage], 0, 0, 14);
		}
	}
	public final void applyResult()
	{
		switch (result)
		{
		case 0:
			// XOR flips the page between 0 and 1, and the new page is saved at once.
			CCStaticVar.helpPage ^= 1;
			CCMain.instance.saveData();
			// Only the page toggle re-enables input; on exit, input stays off through the
			// fade-out.
			inputEnabled = true;
			break;
		case 1:
			Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2f);
			break;
		}
	}
}
