/*
 * Runs one level's play screen. init copies the current level and resets the owned launcher,
 * waiting ball, ball chain and menus. Each onFrame draws the board, then either gives the frame to
 * the first open overlay (pause, fail, pass, rate, checked in that order) with the world frozen at
 * zero time, or advances play and fires a queued shot. The touch and key callbacks run under the
 * scene's lock. They only record aim, a pending shot or a swap, and onFrame consumes the pending
 * shot once the launcher, waiting ball and chain are all idle.
 */
package com.game.MarbleSaga.Game;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.MarbleSaga.CCMain;
import com.game.MarbleSaga.Data.CCLevelData;
import com.game.MarbleSaga.menu.CCFail;
import com.game.MarbleSaga.menu.CCPass;
import com.game.MarbleSaga.menu.CCPause;
import com.game.MarbleSaga.menu.CCRate;
import com.rabbit.gbd.Gbd;

public class CCGameScene implements CCObject {
    /**
     * Indexed by CCStaticVar.currentStage and drawn last on layer 11, over the board.
     */
    public static final int[] frameSprites =
            {
                    634, 635, 636, 637, 638, 639
            };
    /**
     * Indexed by levelIndex. File names are not in numeric order at every position (index 1 names
     * 011, index 10 names 003), so edit by position, not by file number.
     */
    public static final String[] levelTextures =
            {
                    "scr_level001.tex", "scr_level011.tex", "scr_level002.tex",
                    "scr_level004.tex", "scr_level005.tex", "scr_level006.tex",
                    "scr_level007.tex", "scr_level008.tex", "scr_level009.tex",
                    "scr_level010.tex", "scr_level003.tex", "scr_level012.tex",
                    "scr_level013.tex", "scr_level014.tex", "scr_level015.tex",
                    "scr_level016.tex", "scr_level017.tex", "scr_level018.tex",
                    "scr_level019.tex", "scr_level020.tex", "scr_level021.tex",
                    "scr_level022.tex", "scr_level023.tex", "scr_level024.tex",
                    "scr_level025.tex", "scr_level026.tex", "scr_level027.tex",
                    "scr_level028.tex", "scr_level029.tex", "scr_level030.tex",
                    "scr_level031.tex", "scr_level032.tex", "scr_level033.tex",
                    "scr_level034.tex", "scr_level035.tex", "scr_level036.tex",
                    "scr_level037.tex", "scr_level038.tex", "scr_level072.tex",
                    "scr_level040.tex", "scr_level041.tex", "scr_level042.tex",
                    "scr_level043.tex", "scr_level044.tex", "scr_level045.tex",
                    "scr_level046.tex", "scr_level047.tex", "scr_level048.tex",
                    "scr_level049.tex", "scr_level050.tex", "scr_level051.tex",
                    "scr_level052.tex", "scr_level053.tex", "scr_level054.tex",
                    "scr_level055.tex", "scr_level056.tex", "scr_level057.tex",
                    "scr_level058.tex", "scr_level059.tex", "scr_level060.tex",
                    "scr_level061.tex", "scr_level062.tex", "scr_level063.tex",
                    "scr_level064.tex", "scr_level065.tex", "scr_level066.tex",
                    "scr_level080.tex", "scr_level068.tex", "scr_level069.tex",
                    "scr_level070.tex", "scr_level071.tex", "scr_level039.tex",
                    "scr_level073.tex", "scr_level074.tex", "scr_level075.tex",
                    "scr_level076.tex", "scr_level077.tex", "scr_level078.tex",
                    "scr_level079.tex", "scr_level067.tex", "scr_level081.tex",
                    "scr_level082.tex", "scr_level083.tex", "scr_level084.tex",
                    "scr_level085.tex", "scr_level086.tex", "scr_level087.tex",
                    "scr_level088.tex", "scr_level089.tex", "scr_level090.tex",
                    "scr_level091.tex", "scr_level092.tex", "scr_level093.tex",
                    "scr_level094.tex", "scr_level095.tex", "scr_level096.tex",
                    "scr_level097.tex", "scr_level098.tex", "scr_level099.tex",
                    "scr_level100.tex", "scr_level101.tex", "scr_level102.tex",
                    "scr_level103.tex", "scr_level104.tex", "scr_level105.tex",
                    "scr_level106.tex", "scr_level107.tex", "scr_level108.tex"
            };
    public int levelIndex;
    /**
     * Makes drawPicture run once per level; init clears it so the next level loads its picture.
     */
    public boolean pictureDrawn;
    /**
     * Set on touch release as atan2(dx, dy) from the launcher, measured from the +y axis; angle
     * holds the same direction as 180 minus its degrees.
     */
    public float aimRadians;
    public float angle;
    /**
     * Set only by a release away from the launcher and cleared in onFrame whether or not the shot
     * fired, so a release while anything is busy is dropped.
     */
    public boolean shotPending;
    public CCPass passMenu = new CCPass();
    public CCFail failMenu = new CCFail();
    public CCBallBlast ballBlast = new CCBallBlast();
    public CCWaitingBall waitingBall = new CCWaitingBall();
    public CCLauncher launcher = new CCLauncher();
    public CCRate rateMenu = new CCRate();
    /**
     * Field initializers run in textual order, so the five objects passed here must be declared
     * above this line.
     */
    public CCBallList ballList = new CCBallList(ballBlast, waitingBall, launcher, failMenu, passMenu);

    // 暂停菜单（使用已初始化的 ballList）
    public CCPause pauseMenu = new CCPause(ballList);

    public final void drawLevelPicture() {
        if (!pictureDrawn) {
            CCMain.drawPicture(levelTextures[levelIndex]);
            pictureDrawn = true;
            // 评分提醒
            if (CCStaticVar.rateDone == 0 && CCStaticVar.rateLater == false) {
                if (System.currentTimeMillis() - CCStaticVar.lastRateTime > 1200000L && levelIndex >= 18) {
                    rateMenu.show();
                }
            }
        }
    }


    @Override
    public void onFrame(float deltaTime) {
        // 确保 pauseRequested 标志干净
        if (pauseMenu.isShowing()) {
            // Any pause request made while an overlay is up is discarded rather than queued for
            // after it closes.
            CCStaticVar.pauseRequested = false;
            // Zero time redraws the board without advancing animations, so play looks frozen
            // behind the menu.
            updateWorld(0);
            pauseMenu.draw(deltaTime);
            pauseMenu.update(deltaTime);
            return;            // 暂停菜单打开时不继续更新其他逻辑
        }
        if (failMenu.isShowing()) {
            CCStaticVar.pauseRequested = false;
            updateWorld(0);
            failMenu.draw(deltaTime);
            failMenu.update(deltaTime);
            return;
        }
        if (passMenu.isShowing()) {
            CCStaticVar.pauseRequested = false;
            updateWorld(0);
            passMenu.draw(deltaTime);
            passMenu.update(deltaTime);
            return;
        }
        if (rateMenu.isShowing()) {
            CCStaticVar.pauseRequested = false;
            updateWorld(0);
            rateMenu.draw(deltaTime);
            rateMenu.update(deltaTime);
            return;
        }

        // 已知此处 pauseMenu 和 passMenu 都未打开
        // 检查暂停请求
        if (CCStaticVar.pauseRequested) {
            // Opening pause uses up this frame; the menu first draws and takes input on the next
            // one.
            pauseMenu.show();
            CCStaticVar.pauseRequested = false;
            updateWorld(0);
            return;
        }

        // 正常游戏逻辑
        updateWorld(deltaTime);

        // 处理射击输入
        if (shotPending) {
            // All three must be idle for a shot to fire; otherwise the pending release is simply
            // cleared below.
            if (launcher.isIdle() && waitingBall.isIdle() && ballList.isIdle()) {
                if (CCStaticVar.soundOn == 1) {
                    // Color 8 gets its own launch sound; colors 6, 7 and 8 are also treated apart
                    // in the shot and swap code.
                    if (waitingBall.getColor() != 8) {
                        Gbd.audio.playSound(0, 8, false, 1.0f, 0.6f);
                    } else {
                        Gbd.audio.playSound(10, 13);
                    }
                }
                // Recoil vector is the aim direction times 8: for aimRadians 0 (touch straight
                // below), dirX 0 and dirY 8, so the launcher slides 8 px toward -y and back.
                launcher.setState(1, (float) (Math.sin(aimRadians) * 8.0), (float) (Math.cos(aimRadians) * 8.0));
                if (waitingBall.getColor() == 6) {
                    ballList.prepareSpecialShot();
                }
                // Reads the waiting ball's color and muzzle position before setState(1) below
                // changes its state.
                ballList.shoot(waitingBall.getColor(), angle, aimRadians, waitingBall.getX(), waitingBall.getY());
                waitingBall.setState(1);
            }
            shotPending = false;
        }

        ballList.update(deltaTime);

        // The next waiting ball advances only while the chain is not busy.
        if (!ballList.isBusy()) {
            waitingBall.update(deltaTime);
        }
    }

    public final void updateWorld(float deltaTime) {
        drawLevelPicture();
        ballList.draw(deltaTime);
        ballBlast.draw(deltaTime);
        // Launcher and waiting ball are hidden while the chain is ending or the fail menu is up.
        if (!ballList.isEnding() && !failMenu.isShowing()) {
            waitingBall.draw(deltaTime);
            launcher.draw(deltaTime);
        }

        // Both branches draw the currentStage frame on layer 11; with blackFrame the first three
        // of the four values that are 1 in the plain coin call are 0.
        if (CCStaticVar.blackFrame == true) {
            Gbd.canvas.writeSprite(frameSprites[CCStaticVar.currentStage], 0, 0, 11, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, false, false);
        } else {
            Gbd.canvas.writeSprite(frameSprites[CCStaticVar.currentStage], 0, 0, 11);
        }

    }

    /**
     * Must run before a level's first onFrame, since levelIndex then indexes levelTextures and the
     * launcher position tables.
     */
    public void init() {
        levelIndex = CCStaticVar.currentLevel;
        // The level is set before ballList.init so the chain resets for this level.
        ballList.setLevel(levelIndex);
        pauseMenu.init();
        failMenu.init();
        ballList.init();
        launcher.init(levelIndex);
        waitingBall.init(levelIndex);
        // Bound after launcher and waiting ball are set up for this level.
        passMenu.bind(waitingBall, launcher);
        pictureDrawn = false;
        CCStaticVar.pauseRequested = false;
        shotPending = false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        synchronized (this) {
            // Back opens pause only when no overlay is open; otherwise it returns false and the
            // key stays unhandled.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 如果暂停菜单已经打开，直接忽略
                if (pauseMenu.isShowing()) {
                    return false;
                }
                if (failMenu.isShowing()) {
                    return false;
                }
                if (passMenu.isShowing()) {
                    return false;
                }
                if (rateMenu.isShowing()) {
                    return false;
                }
                pauseMenu.show();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        synchronized (this) {
            if (pauseMenu.isShowing()) {
                // 暂停菜单打开时，按下事件交给暂停菜单
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pauseMenu.onTouch((int) event.getX(), (int) event.getY());
                    return true;
                } else
                    return false;
            }
            if (failMenu.isShowing()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    failMenu.onTouch((int) event.getX(), (int) event.getY());
                    return true;
                } else
                    return false;
            }

            if (passMenu.isShowing()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    passMenu.onTouch((int) event.getX(), (int) event.getY());
                    return true;
                } else
                    return false;
            }
            if (rateMenu.isShowing()) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rateMenu.onTouch((int) event.getX(), (int) event.getY());
                    return true;
                } else
                    return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press that hits the sprite test at 458,778 opens pause. Every press returns
                // true, so the gesture's move and up events still arrive.
                if (Gbd.canvas.collideRectonSprite((int) event.getX(), (int) event.getY(), 2, 2, 2, 2, 977, 458, 778)) {
                    pauseMenu.show();
                    if (CCStaticVar.soundOn == 1) {
                        Gbd.audio.playSound(0, 12);
                    }
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                // Points inside the launcher sprite leave the aim unchanged; moves update aim only
                // and never queue a shot.
                if (!Gbd.canvas.collideRectonSprite((int) event.getX(), (int) event.getY(), 1, 1, 1, 1, 432, CCLevelData.launcherPositions[levelIndex][0], CCLevelData.launcherPositions[levelIndex][1])) {
                    // atan2(dx, dy) is measured from +y: a touch 100 px to the right on the same
                    // level gives pi/2, so aimDeg = 180 - 90 = 90, and straight below gives 0, so
                    // aimDeg = 180, the launcher's initial angle.
                    double aimRad = (float) Math.atan2(event.getX() - CCLevelData.launcherPositions[levelIndex][0], event.getY() - CCLevelData.launcherPositions[levelIndex][1]);
                    float aimDeg = 180.0f - (float) (180.0 * aimRad / Math.PI);
                    launcher.setAngle(aimDeg);
                    waitingBall.setAngle(aimDeg);
                    // Puts the waiting ball 50 px out from the launcher along the aim; at pi/2
                    // that is 50 px to the right.
                    waitingBall.setPosition(CCLevelData.launcherPositions[levelIndex][0] + (float) (50.0 * Math.sin(aimRad)), CCLevelData.launcherPositions[levelIndex][1] + (float) (50.0 * Math.cos(aimRad)));
                    ballList.setAimPoint(waitingBall.getX(), waitingBall.getY());
                }
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!Gbd.canvas.collideRectonSprite((int) event.getX(), (int) event.getY(), 1, 1, 1, 1, 432, CCLevelData.launcherPositions[levelIndex][0], CCLevelData.launcherPositions[levelIndex][1])) {
                    aimRadians = (float) Math.atan2(event.getX() - CCLevelData.launcherPositions[levelIndex][0], event.getY() - CCLevelData.launcherPositions[levelIndex][1]);
                    angle = 180.0f - (float) (aimRadians * 180.0 / Math.PI);
                    launcher.setAngle(angle);
                    waitingBall.setAngle(angle);
                    waitingBall.setPosition(CCLevelData.launcherPositions[levelIndex][0] + (float) (50.0 * Math.sin(aimRadians)), CCLevelData.launcherPositions[levelIndex][1] + (float) (50.0 * Math.cos(aimRadians)));
                    ballList.setAimPoint(waitingBall.getX(), waitingBall.getY());
                    // Consumed by the next onFrame, which fires only if everything is idle.
                    shotPending = true;
                } else {
                    // A release on the launcher swaps the waiting ball instead, only when all is
                    // idle and its color is not 6, 7 or 8.
                    if (launcher.isIdle() && waitingBall.isIdle() && ballList.isIdle() &&
                            waitingBall.getColor() != 6 && waitingBall.getColor() != 7 && waitingBall.getColor() != 8) {
                        waitingBall.setState(2);
                        // The chain is told of a swap only when it actually changes the color.
                        if (waitingBall.getColor() != waitingBall.getNextColor()) {
                            ballList.onSwap();
                        }
                        if (CCStaticVar.soundOn == 1) {
                            Gbd.audio.playSound(1, 9);
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }
}
