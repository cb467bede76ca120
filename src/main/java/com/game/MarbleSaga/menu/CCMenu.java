/*
 * Runs the main menu: on its first call draw paints the background and starts a fade-in from
 * black, and every call paints the five buttons. Touches are ignored until fadeInCompleted sets
 * menuActive. A touch only records which button was hit; draw then plays a short pressed flash and
 * calls applySelection. That call either toggles sound or music at once, or starts a fade-out
 * whose completion runs handlePendingAction to switch scene or open the rate page. A selectedIndex
 * of -1 means no press is in progress.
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

import unnamed.RateLinks;

public class CCMenu
  implements CCObject, OnActionCompleted
{
  /**
   * Normal sprites of the five buttons, index-matched with selectedSpriteIds and buttonPositions;
   * the same index is the button number that applySelection and handlePendingAction switch on.
   */
  public static final int[] spriteIds = { 967, 1193, 966, 970, 969 };

  public static final int[] selectedSpriteIds = { 968, 968, 968, 971, 971 };

  /**
   * The x, y pairs are passed both to writeSprite and to the touch hit test, so the drawn and
   * touchable areas stay aligned.
   */
  public static final int[][] buttonPositions = { { 220, 433 }, { 141, 433 }, { 64, 433 }, { 49, 304 }, { 49, 562 } };
  public int selectedIndex;
  public float selectTimer;
  /**
   * Keeps the chosen button through the fade-out, because draw resets selectedIndex to -1 right
   * after applySelection.
   */
  public int pendingAction;
  public boolean backgroundDrawn;
  public boolean menuActive;

  @Override
  public void onFrame(float elapsed) {
    draw(elapsed);
  }

  public final void draw(float elapsed)
  {
    // After init, this branch runs once; backgroundDrawn stops the background and fade-in from
    // restarting each frame, and registering this object routes the fade callbacks here.
    if (!backgroundDrawn) {
      CCMain.drawPicture("scr_menu.tex");
      backgroundDrawn = true;

      Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 1, 0.2F);
      Gbd.canvas.setCompletionListener(this);
    }

    // buttons 3 and 4 show an "off" sprite when sound or music is disabled
    for (int i = 0; i < 5; i++) {
      if (i == 3) {
        if (CCStaticVar.soundOn == 1) {
          Gbd.canvas.writeSprite(spriteIds[i], buttonPositions[i][0], buttonPositions[i][1], 1);
        }
        else
        {
          Gbd.canvas.writeSprite(1071, buttonPositions[i][0], buttonPositions[i][1], 1);
        }
      }
      else if (i == 4) {
        if (CCStaticVar.musicOn == 1) {
          Gbd.canvas.writeSprite(spriteIds[i], buttonPositions[i][0], buttonPositions[i][1], 1);
        }
        else
        {
          Gbd.canvas.writeSprite(1070, buttonPositions[i][0], buttonPositions[i][1], 1);
        }
      }
      else {
        Gbd.canvas.writeSprite(spriteIds[i], buttonPositions[i][0], buttonPositions[i][1], 1);
      }

    }

    if (selectedIndex != -1) {
      // At 60 fps (elapsed about 0.0167) the pressed sprite shows for about 12 frames and the
      // action fires on about the 17th.
      selectTimer += elapsed;

      if (selectTimer <= 0.2F) {
        Gbd.canvas.writeSprite(selectedSpriteIds[selectedIndex], buttonPositions[selectedIndex][0], buttonPositions[selectedIndex][1], 1);
      }

      if (selectTimer >= 0.28F) {
        selectTimer = 0.0F;
        applySelection();
        // Clearing this lets onTouchEvent accept a new press, as long as menuActive is still true.
        selectedIndex = -1;
      }

    }

    if (CCStaticVar.blackFrame)
      Gbd.canvas.writeSprite(634, 0, 0, 11, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
    else
      Gbd.canvas.writeSprite(634, 0, 0, 11);
  }

  public final void applySelection()
  {
    pendingAction = selectedIndex;

    // Buttons 0-2 block input and fade out, and their action waits for fadeOutCompleted; buttons 3
    // and 4 start no fade and take effect immediately.
    switch (selectedIndex) {
    case 0:
      Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2F);
      menuActive = false;
      break;
    case 1:
      Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2F);
      menuActive = false;
      break;
    case 2:
      Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2F);
      menuActive = false;
      break;
    case 3:
      // XOR with 1 flips 1 to 0 and 0 to 1, so this relies on the flag holding only 0 or 1; the
      // new setting is saved at once.
      CCStaticVar.soundOn = (CCStaticVar.soundOn ^ 0x1);
      CCMain.instance.saveData();
      break;
    case 4:
      CCStaticVar.musicOn = (CCStaticVar.musicOn ^ 0x1);

      if (CCStaticVar.musicOn == 1)
        Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
      else {
        Gbd.audio.stopMusic(0);
      }
      CCMain.instance.saveData(); break;
    }
  }

  public final void handlePendingAction()
  {
    switch (pendingAction) {
    case 0:
      CCGameRenderer.instance.switchScene(2);
      break;
    case 1:
      // Re-enabled here because applySelection cleared it before the fade-out.
      menuActive = true;
      CCGameRenderer.instance.switchScene(5);

      break;
    case 2:
      menuActive = true;
      RateLinks.openRatePage();

      break;
    }
  }

  @Override
  public void fadeInCompleted()
  {
    // Locked because the fade callbacks and the touch and key handlers all read or write
    // menuActive and the pending selection.
    synchronized (this) {
      menuActive = true;
    }
  }

  @Override
  public void fadeOutCompleted()
  {
    synchronized (this) {
      handlePendingAction();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    synchronized (this) {
      switch (keyCode) {
      // Back ends the process only while the menu takes input, but it is reported as handled even
      // during a fade.
      case KeyEvent.KEYCODE_BACK:
        if (menuActive) {
          android.os.Process.killProcess(android.os.Process.myPid());
        }
        return true;
      }

      return false;
    }
  }
  /**
   * Must run before the menu is shown again: it re-arms the background draw and fade-in in draw,
   * and it blocks input until that fade-in completes.
   */
  public void init() {
    selectedIndex = -1;
    selectTimer = 0.0F;
    backgroundDrawn = false;
    menuActive = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) { synchronized (this) {
      
      // Only a press is taken; every other action returns false.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	  if (menuActive && selectedIndex == -1) {
    		  int x = (int)event.getX();
    		  int y = (int)event.getY();
    		  
    		  // Every button is tested, so where hit areas overlap the last hit wins, and the
    		  // sound plays once per hit.
    		  for (int i = 0; i < 5; i++)
    			  if (Gbd.canvas.collideRectonSprite(x, y, 2, 2, 2, 2, spriteIds[i], buttonPositions[i][0], buttonPositions[i][1])) {
    				  selectedIndex = i;
    				  if (CCStaticVar.soundOn == 1)
    					  Gbd.audio.playSound(0, 12);
    			  }
    	  	}
      	}
      else {
        return false;
      }
      
      // A press is reported as handled even when it is ignored because the menu is inactive or a
      // press is already running.
      return true;
    }
}
}
