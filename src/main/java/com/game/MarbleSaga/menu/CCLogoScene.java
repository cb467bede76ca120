/*
 * Shows the startup logo, then hands off to scene 1. The first frame sets up a 480×800 RGB888
 * picture, draws the logo and starts the ad controller. The next frame loads the help text into
 * hidden layer 2, the sound config and the sprite ACT, then starts a fade-out. States 1 and 2 idle
 * until fadeOutCompleted switches scene and starts the menu music if enabled.
 */
package com.game.MarbleSaga.menu;

import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.MarbleSaga.CCGameRenderer;
import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Game.CCObject;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCPicture;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.graphics.action.OnActionCompleted;

public class CCLogoScene implements CCObject, OnActionCompleted
{
	public int state;
	
	public void init()
	{
		// Starting in state 3 draws the logo one frame before state 0 does its loading.
		state = 3;
	}
	@Override
	public void onFrame(float deltaTime) {
		switch (state)
		{
		case 0:
			// load shared resources while the logo is shown, then fade out
			Gbd.canvas.loadText("scr_help.tex", 2, 13);
			Gbd.canvas.setTextVisible(2, false);
			Gbd.audio.loadSound("audio/sound.cfg", 1);
			Gbd.canvas.loadACTBegin("image/sprite.act");
			Gbd.canvas.initACT(0);
			Gbd.canvas.loadACTEnd();
			Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2f);
			Gbd.canvas.setCompletionListener(this);
			state = 1;
			break;
		// Waiting for the fade-out callback.
		case 1:
			break;
		case 2:
			break;
		case 3:
			Gbd.canvas.loadText(480, 800, 0, 0, 0, 0, CCPicture.Format.RGB888);
			CCMain.drawPicture("scr_logo.tex");
			FyAdControler.start();
			state = 0;
			break;
		}
	}
	@Override
	public void fadeInCompleted() {
		
	}
	@Override
	public void fadeOutCompleted() {
		synchronized (this) {
			CCGameRenderer.instance.switchScene(1);
			if (CCStaticVar.musicOn == 1)
				Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		synchronized (this) {
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				// Back ends the whole process, in any state.
				Process.killProcess(Process.myPid());
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
