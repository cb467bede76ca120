/*
 * Drives the in-game pause panel. show() parks it 480 units to the right, update() slides it in
 * and settles it with two shrinking bounces, and draw() renders it and turns a held button choice
 * into an action. onTouch() only records which of the six buttons was hit. draw() shows that
 * button's highlight and, 0.28 s later, either acts at once or starts the slide-out, after which
 * update() calls performAction(). The state field is the step counter shared by these methods, and
 * actions write the CCStaticVar settings and level counters and may switch scenes through
 * CCGameRenderer.
 */
package com.game.MarbleSaga.menu;

import com.game.MarbleSaga.CCGameRenderer;
import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Game.CCBallList;
import com.game.MarbleSaga.Game.CCStaticVar;
import com.rabbit.gbd.Gbd;

public class CCPause {
   /**
    * Indexed by button. performAction() treats 0 as resume, 1 as restart, 2 as switch to scene 3,
    * 3 as the sound toggle, 4 as the music toggle and 5 as switch to scene 6.
    */
   public static final int[] buttonSprites = new int[]{914, 915, 916, 912, 911, 1200};
   public static final int[] highlightSprites = new int[]{917, 917, 917, 913, 913, 913};
   /**
    * {x, y} per button, in the same order as buttonSprites.
    */
   public static final int[][] buttonPositions = new int[][]{{322, 440}, {240, 440}, {158, 440}, {80, 350}, {80, 530}, {80, 440}};
   /**
    * Horizontal offset from the resting layout: 480 when hidden to the right, 0 at rest, and up to
    * 30 during the bounce.
    */
   public float slideOffset;
   public float panelX;
   public float panelY;
   public boolean mIsPause;
   /**
    * Button index copied from selectedIndex when its highlight ends; performAction() switches on
    * it.
    */
   public int pendingAction;
   public CCBallList ballList;
   /**
    * -1 when no button is held; otherwise the hit index, which blocks further taps until draw()
    * clears it.
    */
   public int selectedIndex;
   public float selectTimer;
   /**
    * 0 slides in, 1 to 4 bounce, 5 is idle and accepts taps, 6 slides out and 7 runs
    * pendingAction.
    */
   public int state;

   public CCPause(CCBallList ballList) {
      this.ballList = ballList;
   }

   public void draw(float deltaTime) {
      Gbd.canvas.writeSprite(980, 0, 0, 11);
      // slideOffset is added to x, so the panel and all buttons slide sideways together.
      Gbd.canvas.writeSprite(919, this.panelX + this.slideOffset, this.panelY, 11);
      Gbd.canvas.writeSprite(918, this.panelX + this.slideOffset + 174.0F, this.panelY, 11);

      // Slots 3 and 4 swap to an off sprite, shifted 4 units right, when their setting is not 1.
      for(int index = 0; index < 6; ++index) {
         if (index == 3) {
            if (CCStaticVar.soundOn == 1) {
               Gbd.canvas.writeSprite(buttonSprites[index], buttonPositions[index][0] + this.slideOffset, buttonPositions[index][1], 11);
            } else {
               Gbd.canvas.writeSprite(1071, buttonPositions[index][0] + this.slideOffset + 4.0F, buttonPositions[index][1], 11);
            }
         } else if (index == 4) {
            if (CCStaticVar.musicOn == 1) {
               Gbd.canvas.writeSprite(buttonSprites[index], buttonPositions[index][0] + this.slideOffset, buttonPositions[index][1], 11);
            } else {
               Gbd.canvas.writeSprite(1070, buttonPositions[index][0] + this.slideOffset + 4.0F, buttonPositions[index][1], 11);
            }
         } else {
            Gbd.canvas.writeSprite(buttonSprites[index], buttonPositions[index][0] + this.slideOffset, buttonPositions[index][1], 11);
         }
      }

      if (this.selectedIndex != -1) {
         // The timer advances only here, so the highlight timing depends on draw() being called
         // each frame.
         this.selectTimer += deltaTime;
         // The highlight shows for the first 0.2 s, then nothing shows for 0.08 s before the
         // choice acts.
         if (this.selectTimer <= 0.2F) {
            Gbd.canvas.writeSprite(highlightSprites[this.selectedIndex],
                    buttonPositions[this.selectedIndex][0] + this.slideOffset,
                    buttonPositions[this.selectedIndex][1], 11);
         }

         if (this.selectTimer >= 0.28F) {
            // The first three buttons close the panel first; the toggles act at once
            if (this.selectedIndex < 3) {
               this.state = 6;
               this.pendingAction = this.selectedIndex;
               this.selectedIndex = -1;
               // Restart resets the ball list now, before the slide-out; the score counters are
               // cleared later in performAction().
               if (this.pendingAction == 1) {
                  this.ballList.resetLevel();
               }
            } else {
               // Index 5 also lands here, so it switches scene without a slide-out. The timer is
               // reset because the panel stays in state 5 and the next tap starts a new highlight.
               this.selectTimer = 0.0F;
               this.pendingAction = this.selectedIndex;
               this.selectedIndex = -1;
               this.performAction();
            }
         }
      }

   }

   /**
    * Acts on pendingAction. Actions 0 and 1 clear mIsPause so isShowing() turns false, and 1 also
    * zeroes the level counters. Actions 3 and 4 flip their setting and persist it through
    * saveData().
    */
   public final void performAction() {
      switch(this.pendingAction) {
      case 0:
         this.mIsPause = false;
         break;
      case 1:
         this.mIsPause = false;
         CCStaticVar.levelScore = 0;
         CCStaticVar.levelCombo = 0;
         CCStaticVar.levelChain = 0;
         CCStaticVar.levelBonus = 0;
         CCStaticVar.levelShots = 0;
         CCStaticVar.levelTime = 0.0F;
         break;
      case 2:
         CCGameRenderer.instance.switchScene(3);
         // Music channel 0 is stopped before the menu track starts, and it stays silent when
         // musicOn is not 1.
         Gbd.audio.stopMusic(0);
         if (CCStaticVar.musicOn == 1) {
            Gbd.audio.playMusic(0, "audio/bgm_menu.mp3", true);
         }
         break;
      case 3:
         // XOR with 1 flips 1 to 0 and 0 to 1.
         CCStaticVar.soundOn ^= 1;
         CCMain.instance.saveData();
         break;
      case 4:
         CCStaticVar.musicOn ^= 1;
         if (CCStaticVar.musicOn == 1) {
            Gbd.audio.playMusic(0, "audio/bgm_game.mp3", true);
         } else {
            Gbd.audio.stopMusic(0);
         }
         CCMain.instance.saveData();
         break;
      case 5:
         CCGameRenderer.instance.switchScene(6);
      }

   }

   public boolean isShowing() {
      return this.mIsPause;
   }

   /**
    * Resets everything the animation and selection read, so a reopened panel starts the slide-in
    * again from 480.
    */
   public void show() {
      this.mIsPause = true;
      this.state = 0;
      this.panelX = 240.0F;
      this.panelY = 440.0F;
      this.selectedIndex = -1;
      this.selectTimer = 0.0F;
      this.slideOffset = 480.0F;
   }

   /**
    * Only clears mIsPause; the other fields keep their values until show().
    */
   public void init() {
      this.mIsPause = false;
   }

   public void onTouch(int x, int y) {
      // Taps count only in state 5 with no highlight running. The loop does not stop at a hit, so
      // a later overlapping button wins and the sound plays once per hit. Hit boxes ignore
      // slideOffset, which is 0 in state 5.
      if (this.selectedIndex == -1 && this.state == 5) {
         for (int index = 0; index < 6; ++index) {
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
         // At 1200 per second the 480-unit slide-in takes 0.4 s. The clamp keeps a long frame from
         // overshooting past 0.
         this.slideOffset -= deltaTime * 1200.0F;
         if (this.slideOffset <= 0.0F) {
            this.slideOffset = 0.0F;
            this.state = 1;
         }
         break;
      case 1:
         // Bounce: out to 30 and back at 300 per second (0.1 s each way), then out to 10 and back
         // at 100 per second.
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
         break;
      case 5:
      default:
         break;
      case 6:
         // The slide-out mirrors the slide-in and takes 0.4 s to go from 0 to 480.
         this.slideOffset += deltaTime * 1200.0F;
         if (this.slideOffset >= 480.0F) {
            this.slideOffset = 480.0F;
            this.state = 7;
         }
         break;
      // Nothing here leaves state 7. performAction runs on every call until show() sets state
      // again.
      case 7:
         this.performAction();
      }

   }
}
