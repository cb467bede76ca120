/*
 * Shows a three-button rating prompt that slides in from the right, bounces, waits for a tap and
 * slides out before acting. onTouch() records the hit button. draw() shows its highlight and after
 * 0.28 s starts the slide-out. update() steps the slide animation and, once the panel is
 * off-screen, calls performAction(). Each action clears visible and keeps the choice in the
 * CCStaticVar rateLater or rateDone flags.
 */
package com.game.MarbleSaga.menu;

import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;

import unnamed.RateLinks;

public class CCRate {
   public static final int[] buttonSprites = new int[]{1075, 1076, 1077};
   public static final int[] highlightSprites = new int[]{1074, 1074, 1074};
   /**
    * All buttons share x 130 and stand 102 units apart vertically.
    */
   public static final int[][] buttonPositions = new int[][]{{130, 338}, {130, 440}, {130, 542}};
   public float slideOffset;
   public float panelX;
   public float panelY;
   public int pendingAction;
   /**
    * -1 means no tap is pending; onTouch() ignores taps until it is back to -1.
    */
   public int selectedIndex;
   public float selectTimer;
   /**
    * Same steps as the pause panel: 0 slides in, 1 to 4 bounce, 5 waits for a tap, 6 slides out
    * and 7 acts.
    */
   public int state;
   /**
    * This stays false until show() is called, since there is no constructor.
    */
   public boolean visible;

   public void draw(float deltaTime) {
      Gbd.canvas.writeSprite(980, 0, 0, 11);
      Gbd.canvas.writeSprite(1073, this.panelX + this.slideOffset, this.panelY, 11);

      for(int index = 0; index < 3; ++index) {
         Gbd.canvas.writeSprite(buttonSprites[index], buttonPositions[index][0] + this.slideOffset, buttonPositions[index][1], 11);
      }

      if (this.selectedIndex != -1) {
         this.selectTimer += deltaTime;
         // The highlight lasts 0.2 s; the choice takes effect at 0.28 s.
         if (this.selectTimer <= 0.2F) {
            Gbd.canvas.writeSprite(highlightSprites[this.selectedIndex],
                    buttonPositions[this.selectedIndex][0] + this.slideOffset,
                    buttonPositions[this.selectedIndex][1], 11);
         }

         // Every choice closes the panel. The action runs from update() once state reaches 7.
         if (this.selectTimer >= 0.28F) {
            this.state = 6;
            this.pendingAction = this.selectedIndex;
            this.selectedIndex = -1;
         }
      }

   }

   /**
    * Action 0 sets rateLater without calling saveData(). Actions 1 and 2 both set rateDone to 1
    * and save it, and only action 1 calls RateLinks.openRatePage().
    */
   public final void performAction() {
      switch(this.pendingAction) {
      case 0:
         this.visible = false;
         CCStaticVar.rateLater = true;
         break;
      case 1:
         this.visible = false;
         CCStaticVar.rateDone = 1;
         CCMain.instance.saveData();
         RateLinks.openRatePage();
         break;
      case 2:
         this.visible = false;
         CCStaticVar.rateDone = 1;
         CCMain.instance.saveData();
      }

   }

   public boolean isShowing() {
      return this.visible;
   }

   /**
    * Parks the panel 480 units to the right so that state 0 slides it in, and clears any earlier
    * selection and timer.
    */
   public void show() {
      this.visible = true;
      this.state = 0;
      this.panelX = 240.0F;
      this.panelY = 440.0F;
      this.selectedIndex = -1;
      this.selectTimer = 0.0F;
      this.slideOffset = 480.0F;
   }

   /**
    * Taps count only while state is 5 and nothing is selected. The hit test uses resting
    * positions, which match the drawing because slideOffset is 0 then.
    */
   public void onTouch(int x, int y) {
      if (this.selectedIndex == -1 && this.state == 5) {
         for (int index = 0; index < 3; ++index) {
            if (Gbd.canvas.collideRectonSprite(x, y, 2, 2, 2, 2,
                            buttonSprites[index], buttonPositions[index][0], buttonPositions[index][1])) {
               this.selectedIndex = index;
               if (CCStaticVar.soundOn == 1) {
                  Gbd.audio.playSound(0, 12);
               }
            }
         }

      }
   }

   public void update(float deltaTime) {
      switch(this.state) {
      case 0:
         // The slide-in covers 480 units at 1200 per second, about 0.4 s. Two bounces of 30 and 10
         // units then settle the panel at 0 in state 5.
         this.slideOffset -= deltaTime * 1200.0F;
         if (this.slideOffset <= 0.0F) {
            this.slideOffset = 0.0F;
            this.state = 1;
         }
         break;
      case 1:
         this.slideOffset += deltaTime * 300.0F;
         if (this.slideOffset >= 30.0F) {
            this.slideOffset = 30.0F;
            this.state = 2;
         }
         break;
      case 2:
         this.slideOffset -= deltaTime * 300.0F;
         if (this.slideOffset <= 0.0F) {
            this.slideOffset = 0.0F;
            this.state = 3;
         }
         break;
      case 3:
         this.slideOffset += deltaTime * 100.0F;
         if (this.slideOffset >= 10.0F) {
            this.slideOffset = 10.0F;
            this.state = 4;
         }
         break;
      case 4:
         this.slideOffset -= deltaTime * 100.0F;
         if (this.slideOffset <= 0.0F) {
            this.slideOffset = 0.0F;
            this.state = 5;
         }
      case 5:
      default:
         break;
      case 6:
         this.slideOffset += deltaTime * 1200.0F;
         if (this.slideOffset >= 480.0F) {
            this.slideOffset = 480.0F;
            this.state = 7;
         }
         break;
      case 7:
         // Runs on each update() while state stays 7, since no case leaves that state.
         this.performAction();
      }

   }
}
