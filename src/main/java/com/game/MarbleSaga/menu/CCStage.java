/*
 * Runs the stage-select screen: six stage slots stacked 380 units apart on a vertical list that
 * the player drags or flicks, with the chosen slot snapped to the centre line y = 432. onFrame()
 * draws and then moves the list toward the chosen slot. The touch and back-key handlers set
 * currentIndex, mStatus and pendingState, and draw() plays a button highlight before starting a
 * fade-out. Fade-in completion enables input, and fade-out completion switches scene according to
 * nextAction. init() sets the star totals and scroll position that draw() reads.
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

public class CCStage implements CCObject, OnActionCompleted {
   /**
    * Indexed by stage 0 to 5 and drawn when that stage is open; locked stages use sprite 1017
    * instead.
    */
   public static final int[] slotSprites = new int[]{1177, 1179, 1181, 1176, 1178, 1180};
   public static final int[] backSprite = new int[]{935};
   public static final int[] highlightSprite = new int[]{968};
   public static final int[][] backPositions = new int[][]{{31, 729}};
   /**
    * Ten digit sprites passed to CCScoreDisplay.drawScoreRight for the star totals.
    */
   public static final int[] scoreDigitSprites = new int[]{939, 940, 941, 942, 943, 944, 945, 946, 947, 948};
   /**
    * Drawn at (410, 434) for the current index when that stage is open; sprite 1188 is drawn there
    * when it is locked.
    */
   public static final int[] stageSprites = new int[]{1187, 1186, 1182, 1185, 1184, 1183};
   /**
    * The stage the list snaps to, from 0 to 5; flicks and nearestStageIndex() change it.
    */
   public int currentIndex;
   /**
    * False until the fade-in ends and again after a choice, so input is ignored during fades.
    */
   public boolean interactive;
   /**
    * Time of ACTION_DOWN in milliseconds, used for tap and flick timing.
    */
   public long touchDownTime;
   /**
    * Star totals per stage are summed in init(), so bestStars needs at least 6 * 18 = 108
    * entries.
    */
   public int[] starsPerStage = new int[6];
   /**
    * scrollY at ACTION_DOWN; drags are measured from it.
    */
   public float scrollStartY;
   public float slotX;
   public boolean backgroundDrawn;
   public float stateTimer;
   /**
    * Read by fadeOutCompleted(): 0 switches to scene 1 and 1 switches to scene 3.
    */
   public int nextAction;
   public int mLastTouchY;
   /**
    * 1 means settled, 2 snapping toward currentIndex and 3 being dragged.
    */
   public int mStatus;
   /**
    * Screen y of stage 0; stage i sits at scrollY + i * 380.
    */
   public float scrollY;
   /**
    * -1 when idle, 0 after the back button is pressed and 1 after a stage is chosen. Any value
    * other than -1 blocks input.
    */
   public int pendingState;

   @Override
   public void onFrame(float deltaTime) {
      this.draw(deltaTime);
      this.scrollMomentum(deltaTime);
   }

   public void draw(float deltaTime) {
      // The first frame after init() paints the background, starts a 0.2 s fade-in and registers
      // this object so that fadeInCompleted() can enable input.
      if (!this.backgroundDrawn) {
         CCMain.drawPicture("scr_stage.tex");
         backgroundDrawn = true;
         Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 1, 0.2F);
         Gbd.canvas.setCompletionListener(this);
      }

      for (int stageIndex = 0; stageIndex < 6; ++stageIndex) {
         float slotYPos = this.scrollY + stageIndex * 380;
         // -168 and 1032 are 432 minus and plus 600, so every drawn slot stays in the range where
         // scaleFactor runs from 0.6 to 1.0.
         if (slotYPos >= -168.0F && slotYPos <= 1032.0F) {
            // Slots shrink from 1.0 to 0.6 as they move away from the centre line
            float scaleFactor = (600.0F - Math.abs(slotYPos - 432.0F)) / 600.0F * 0.4F + 0.6F;
            // A stage draws as open once unlockedLevels exceeds stageIndex * 18. For example,
            // stage 2 needs 37.
            if (CCStaticVar.unlockedLevels > stageIndex * 18) {
               // A slot one spacing from the centre, at y 812, draws at (600 - 380) / 600 * 0.4 +
               // 0.6, about 0.75.
               Gbd.canvas.writeSprite(slotSprites[stageIndex], this.slotX,
                       this.scrollY + stageIndex * 380, 1, 1.0F, 1.0F, 1.0F, 1.0F,
                       scaleFactor, scaleFactor, 0.0F, false, false);
               // The extra sprites and the star total sit 56 * scaleFactor left of the slot centre
               // at scaled heights, so they shrink with the slot.
               Gbd.canvas.writeSprite(936, this.slotX - scaleFactor * 56.0F,
                       this.scrollY + stageIndex * 380 + 40.0F * scaleFactor, 1,
                       1.0F, 1.0F, 1.0F, 1.0F, scaleFactor, scaleFactor, 0.0F,
                       false, false);
               Gbd.canvas.writeSprite(943, this.slotX - scaleFactor * 56.0F,
                       this.scrollY + stageIndex * 380 + 12.0F * scaleFactor, 1,
                       1.0F, 1.0F, 1.0F, 1.0F, scaleFactor, scaleFactor, 0.0F,
                       false, false);
               Gbd.canvas.writeSprite(944, this.slotX - scaleFactor * 56.0F,
                       this.scrollY + stageIndex * 380 - 6.0F * scaleFactor, 1,
                       1.0F, 1.0F, 1.0F, 1.0F, scaleFactor, scaleFactor, 0.0F,
                       false, false);
               Gbd.canvas.writeSprite(949, this.slotX - 54.0F * scaleFactor,
                       this.scrollY + stageIndex * 380 - 22.0F * scaleFactor, 1,
                       1.0F, 1.0F, 1.0F, 1.0F, scaleFactor, scaleFactor, 0.0F,
                       false, false);
               CCScoreDisplay.drawScoreRight(this.starsPerStage[stageIndex], this.slotX - scaleFactor * 56.0F,
                       this.scrollY + stageIndex * 380 - 38.0F * scaleFactor,
                       18, scoreDigitSprites, 1, scaleFactor);
            } else {
               Gbd.canvas.writeSprite(1017, this.slotX,
                       this.scrollY + stageIndex * 380, 1, 1.0F, 1.0F, 1.0F, 1.0F,
                       scaleFactor, scaleFactor, 0.0F, false, false);
            }
         }

         // One marker per stage at x 67, 30 units apart and centred on 432: stage 0 at 357 and
         // stage 5 at 507.
         Gbd.canvas.writeSprite(937, 67.0F, 432.0F + (stageIndex - 2.5F) * 30.0F, 1);
      }

      // Sprite 938 marks currentIndex on the same column of markers.
      Gbd.canvas.writeSprite(938, 67.0F, 432.0F + (this.currentIndex - 2.5F) * 30.0F, 1);
      Gbd.canvas.writeSprite(backSprite[0], backPositions[0][0], backPositions[0][1], 1);
      // The stage sprite and the tap checks require unlockedLevels above currentIndex * 18.
      if (CCStaticVar.unlockedLevels > this.currentIndex * 18) {
         Gbd.canvas.writeSprite(stageSprites[this.currentIndex], 410, 434, 1);
      } else {
         Gbd.canvas.writeSprite(1188, 410, 434, 1);
      }

      // pendingState holds the screen for a short highlight before the fade-out; stateTimer
      // advances only while it is set.
      if (this.pendingState != -1) {
         this.stateTimer += deltaTime;
         switch (this.pendingState) {
            case 0:
               if (this.stateTimer <= 0.3F) {
                  Gbd.canvas.writeSprite(highlightSprite[0], backPositions[0][0], backPositions[0][1], 1);
               }

               // Back path: after 0.5 s it writes currentIndex into CCStaticVar.currentStage, sets
               // nextAction 0, starts the fade-out and keeps input off.
               if (this.stateTimer >= 0.5F) {
                  this.stateTimer = 0.0F;
                  this.pendingState = -1;
                  CCStaticVar.currentStage = this.currentIndex;
                  this.nextAction = 0;
                  Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2F);
                  this.interactive = false;
               }
               break;
            case 1:
               // The chosen slot flashes sprite 996 for 0.2 s. At 0.28 s the fade-out starts, and
               // the touch handler has already set nextAction to 1.
               if (this.stateTimer <= 0.2F) {
                  Gbd.canvas.writeSprite(996, (int)this.slotX,
                          (int)(this.scrollY + this.currentIndex * 380), 1);
               }

               if (this.stateTimer >= 0.28F) {
                  this.stateTimer = 0.0F;
                  this.pendingState = -1;
                  Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 1, 0.2F);
               }
         }
      }

      // Sprite 634 is drawn on layer 11 every frame. When blackFrame is set, the long call passes
      // 0, 0, 0 where the slot draws pass 1.0.
      if (CCStaticVar.blackFrame) {
         Gbd.canvas.writeSprite(634, 0, 0, 11, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, 0.0F, false, false);
      } else {
         Gbd.canvas.writeSprite(634, 0, 0, 11);
      }

   }

   /**
    * Returns the stage whose y lies in [242, 622), a 380-wide window centred on 432, so at most
    * one stage matches. For scrollY = -300, stage 2 sits at 460 and is returned. If no stage is in
    * the window, it returns 0 when scrollY is at least 432 and 5 otherwise.
    */
   public final int nearestStageIndex() {
      for (int stageIndex = 0; stageIndex < 6; ++stageIndex) {
         if (this.scrollY + stageIndex * 380 >= 242.0F && this.scrollY + stageIndex * 380 < 622.0F) {
            return stageIndex;
         }
      }

      if (this.scrollY >= 432.0F) {
         return 0;
      } else {
         return 5;
      }
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Key presses are not consumed on the way down; only onKeyUp() handles the back key.
      return false;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // The input handlers and fade callbacks lock this object, so interactive is not flipped
      // partway through handling an event.
      synchronized (this) {
         if (!this.interactive) {
            // Returning true while not interactive swallows keys during fades.
            return true;
         } else {
            // The back key starts the same delayed path as the on-screen back button.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
               // A second back press while one is pending is swallowed.
               if (this.pendingState != -1) {
                  return true;
               }

               this.pendingState = 0;
               if (CCStaticVar.soundOn == 1) {
                  Gbd.audio.playSound(0, 12);
               }

               return true;
            }
            return false;
         }
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      synchronized (this) {
         if (!this.interactive) {
            return true;
         } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               if (this.pendingState != -1) {
                  return true;
               }

               // The back button reacts only while the list is settled (mStatus 1). Otherwise the
               // press begins a drag.
               if (Gbd.canvas.collideRectonSprite((int)event.getX(), (int)event.getY(),
                               8, 8, 8, 8, backSprite[0], backPositions[0][0], backPositions[0][1])
                       && this.mStatus == 1) {
                  this.pendingState = 0;
                  if (CCStaticVar.soundOn == 1) {
                     Gbd.audio.playSound(0, 12);
                  }
               } else {
                  // Start of a drag or tap: the time, finger y and list position are kept for
                  // ACTION_MOVE and ACTION_UP.
                  this.touchDownTime = System.currentTimeMillis();
                  this.mLastTouchY = (int)event.getY();
                  this.scrollStartY = this.scrollY;
                  this.mStatus = 3;
               }

               return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
               if (this.pendingState != -1) {
                  return true;
               }

               // The list follows the finger one to one. The clamp at -1748 leaves stage 5 at y
               // 152, 280 above the centre, and the clamp at 720 leaves stage 0 288 below it.
               this.scrollY = this.scrollStartY - (this.mLastTouchY - (int)event.getY());
               if (this.scrollY < -1748.0F) {
                  this.scrollY = -1748.0F;
               }

               if (this.scrollY >= 720.0F) {
                  this.scrollY = 720.0F;
               }

               return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
               if (this.pendingState != -1) {
                  return true;
               } else {
                  // Settled list: a tap on the open current slot, hit-tested against sprite 933 at
                  // that slot's position, picks the stage.
                  if (this.mStatus == 1) {
                     if (CCStaticVar.unlockedLevels > this.currentIndex * 18 && Gbd.canvas.collideRectonSprite(
                                     (int)event.getX(), (int)event.getY(), 2, 2, 2, 2,
                                     933, (int)this.slotX, (int)(this.scrollY + this.currentIndex * 380))) {
                        CCStaticVar.currentStage = this.currentIndex;
                        this.pendingState = 1;
                        this.nextAction = 1;
                        this.interactive = false;
                        if (CCStaticVar.soundOn == 1) {
                           Gbd.audio.playSound(0, 12);
                        }
                     }

                     return true;
                  } else if (Math.abs(event.getY() - this.mLastTouchY) < 30.0F
                          && System.currentTimeMillis() - this.touchDownTime < 500L
                          && CCStaticVar.unlockedLevels > this.currentIndex * 18
                          && Gbd.canvas.collideRectonSprite((int)event.getX(), (int)event.getY(), 2, 2, 2, 2,
                          933, (int)this.slotX, (int)(this.scrollY + this.currentIndex * 380))) {
                     // A short tap also picks the stage: under 30 units of travel and under 500
                     // ms, on the open current slot.
                     CCStaticVar.currentStage = this.currentIndex;
                     this.pendingState = 1;
                     this.nextAction = 1;
                     this.interactive = false;
                     if (CCStaticVar.soundOn == 1) {
                        Gbd.audio.playSound(0, 12);
                     }

                     return true;
                  } else {
                     // Any other release starts the snap; scrollMomentum() moves the list until
                     // mStatus returns to 1.
                     this.mStatus = 2;
                     // dyScrolled is positive when the finger moved up, which steps to the next
                     // stage. When it is 0, currentIndex is kept and the list snaps back.
                     int dyScrolled = this.mLastTouchY - (int)event.getY();
                     if (dyScrolled != 0) {
                        // A fast flick moves one stage; a slow drag snaps to the nearest one
                        if (Math.abs((System.currentTimeMillis() - this.touchDownTime) * 100L / dyScrolled) < 90L) {
                           // The speed test is elapsed ms * 100 / distance below 90, that is,
                           // under 0.9 ms per unit. For example, 200 units in 150 ms gives 75 and
                           // steps one stage, stopping at 0 or 5.
                           if (dyScrolled < 0) {
                              if (this.currentIndex > 0) {
                                 --this.currentIndex;
                              }
                           } else if (this.currentIndex < 5) {
                              ++this.currentIndex;
                           }
                        } else {
                           // Slow drags pick the stage nearest the centre line.
                           this.currentIndex = this.nearestStageIndex();
                        }
                     }

                     return true;
                  }
               }
            } else {
               return false;
            }
         }
      }
   }

   /**
    * Resets the screen on entry: the list is settled with the stored stage centred, and input
    * stays off until the next fade-in ends. For example, stage 2 gives scrollY 432 - 760 = -328.
    */
   public void init() {
      this.mStatus = 1;
      this.pendingState = -1;
      this.stateTimer = 0.0F;
      this.slotX = 236.0F;
      this.currentIndex = CCStaticVar.currentStage;
      this.scrollY = 432 - this.currentIndex * 380;
      this.backgroundDrawn = false;
      this.interactive = false;

      for (int stageIndex = 0; stageIndex < 6; ++stageIndex) {
         this.starsPerStage[stageIndex] = 0;

         for (int levelIndex = 0; levelIndex < 18; ++levelIndex) {
            // Level l of stage s reads bestStars[s * 18 + l].
            this.starsPerStage[stageIndex] += CCStaticVar.bestStars[stageIndex * 18 + levelIndex];
         }
      }

   }

   /**
    * The list moves 1000 per second toward scrollY = 432 - currentIndex * 380. It clamps there on
    * overshoot and marks itself settled with mStatus 1 once there, also when it never moved.
    */
   public final void scrollMomentum(float deltaTime) {
      if (this.mStatus == 2) {
         if (this.scrollY + this.currentIndex * 380 < 432.0F) {
            this.scrollY += deltaTime * 1000.0F;
            if (this.scrollY + this.currentIndex * 380 > 432.0F) {
               this.scrollY = 432.0F - this.currentIndex * 380;
               this.mStatus = 1;
            }
         }

         if (this.scrollY + this.currentIndex * 380 > 432.0F) {
            this.scrollY -= deltaTime * 1000.0F;
            if (this.scrollY + this.currentIndex * 380 < 432.0F) {
               this.scrollY = 432.0F - this.currentIndex * 380;
               this.mStatus = 1;
            }
         }

         if (this.scrollY + this.currentIndex * 380 == 432.0F) {
            this.mStatus = 1;
         }
      }
   }

   @Override
   public void fadeInCompleted() {
      synchronized (this) {
         // Input opens only after the fade-in started by the first draw() finishes.
         this.interactive = true;
      }
   }

   @Override
   public void fadeOutCompleted() {
      synchronized (this) {
         // Reached after either fade-out from draw(); nextAction was set by the back path or by
         // the stage tap.
         switch (this.nextAction) {
            case 0:
               CCGameRenderer.instance.switchScene(1);
               break;
            case 1:
               CCGameRenderer.instance.switchScene(3);
         }
      }
   }
}
