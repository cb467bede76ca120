/*
 * Runs one level's play: update rolls each path's chain, spawns balls, moves the shot and settles
 * matches, and draw renders the result. A shot that findHit places on a chain goes through insert,
 * explode or the burn-through case; an inserted ball glides for SETTLE_TIME before settle matches
 * it, while pushAndMatch and closeGaps match runs that meet when balls are pushed or gaps roll
 * shut. The state moves from playing to a fail or pass run, then to a panel, and the next update
 * after a panel resets the level. setLevel must run before init or update, since both read the
 * level's paths and tables; scores and counters go to CCStaticVar.
 */
package com.game.MarbleSaga.Game;

import com.game.MarbleSaga.Data.CCLevelData;
import com.game.MarbleSaga.menu.CCFail;
import com.game.MarbleSaga.menu.CCPass;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

import java.util.ArrayList;

/**
 * The chain of balls on the level's paths, the shot in flight and the level's coin. Chain balls
 * sit on whole path points (mPosition), rear first in each path's list; touching balls are
 * BALL_SIZE points apart. States: 0 playing, 1 the fail run into the hole, 2 the short pass run,
 * 3 the fail panel is up, 4 the pass panel is up.
 */
public class CCBallList {
    public static final int PLAYING = 0, FAIL_RUN = 1, PASS_RUN = 2, FAILED = 3, PASSED = 4;
    /**
     * Gap in path points between the centres of touching balls; balls closer than this overlap and
     * get pushed apart.
     */
    public static final int BALL_SIZE = 32;
    /** Colours 0 to 5 are plain; 6 takes the colour it aims at, 7 explodes, 8 burns through. */
    public static final int[] ballSprites = { 400, 401, 402, 403, 404, 405, 406, 407, 408 };
    public static final int guideSprite = 410;
    public static final int guideMatchSprite = 411;
    public static final float SHOT_SPEED = 900.0f;
    public static final float SETTLE_TIME = 0.12f;
    public static final float CLOSE_SPEED = 300.0f;
    public static final float HOLE_SPEED = 600.0f;
    public static final float PASS_RUN_TIME = 1.0f;
    public static final float EXPLODE_RADIUS = 80.0f;
    public static final int BALL_POINTS = 50;
    public static final int COMBO_POINTS = 100;
    public static final int COIN_POINTS = 500;

    public CCBallBlast ballBlast;
    public CCWaitingBall waitingBall;
    public CCLauncher launcher;
    public CCFail failMenu;
    public CCPass passMenu;
    public CCCoin coin = new CCCoin();

    public int level;
    public int pathCount;
    /**
     * Always two lists, one per possible path; only the first pathCount are used, and moveCarry
     * has the same size.
     */
    public ArrayList<ArrayList<CCBall>> chains = new ArrayList<ArrayList<CCBall>>();
    /** Part of a point that each path's chain has yet to roll. */
    public float[] moveCarry = new float[2];
    public int quota;
    public int spawned;
    public int combo;
    public int state;
    public float endTimer;
    public CCBall shot;
    /**
     * Colour that the next colour-6 shot takes, or -1 when none is known.
     */
    public int specialColor;
    public float aimX;
    public float aimY;
    /**
     * Holds the ball object, not its index, so it stays correct when the list shifts; draw hides
     * it once the ball has been removed.
     */
    public CCBall guideTarget;
    public int guidePath;
    public boolean guideMatch;
    /** Set by findHit: the path and the list index of the ball found. */
    public int hitPath;
    public int hitIndex;

    public CCBallList(CCBallBlast ballBlast, CCWaitingBall waitingBall, CCLauncher launcher, CCFail failMenu, CCPass passMenu) {
        this.ballBlast = ballBlast;
        this.waitingBall = waitingBall;
        this.launcher = launcher;
        this.failMenu = failMenu;
        this.passMenu = passMenu;
        chains.add(new ArrayList<CCBall>());
        chains.add(new ArrayList<CCBall>());
    }

    /** Walks the level's waypoints into CCMapPath, one point per unit, and inits each path. */
    public void setLevel(int level) {
        this.level = level;
        // The buffers are made once and reused for every level.
        if (CCMapPath.pathPoints == null)
            CCMapPath.createBuffers();
        int[][] paths = CCLevelData.pathWaypoints[level];
        pathCount = paths.length;
        // Cleared so that a one-path level keeps no length from an earlier two-path level.
        CCMapPath.pathLengths[1] = 0;
        for (int p = 0; p < pathCount; p++) {
            int n = 0;
            for (int w = 2; w < paths[p].length; w += 2) {
                float x = paths[p][w - 2], y = paths[p][w - 1];
                float dx = paths[p][w] - x, dy = paths[p][w + 1] - y;
                // Each segment gets one point per unit of its rounded length, starting at its
                // first waypoint; the next segment's first point is this one's end. Layout 0's
                // segments sum to 3880 points, and the final waypoint makes the length 3881.
                int steps = Math.round((float) Math.hypot(dx, dy));
                for (int i = 0; i < steps; i++, n++) {
                    CCMapPath.pathPoints[p][n][0] = x + dx * i / steps;
                    CCMapPath.pathPoints[p][n][1] = y + dy * i / steps;
                }
            }
            CCMapPath.pathPoints[p][n][0] = paths[p][paths[p].length - 2];
            CCMapPath.pathPoints[p][n][1] = paths[p][paths[p].length - 1];
            CCMapPath.pathLengths[p] = n + 1;
            // These run once path p's points and length are in place.
            CCMapPath.pathAngleInit(p);
            CCMapPath.noHitPosition(level, p);
            CCMapPath.pathDepthInit(level, p);
        }
    }

    public void init() {
        resetLevel();
    }

    /** Starts the level afresh. */
    public void resetLevel() {
        for (ArrayList<CCBall> chain : chains)
            chain.clear();
        moveCarry[0] = moveCarry[1] = 0.0f;
        // Needs setLevel first for level. Level 0: (0 + 20) * 1.5 = 30 balls; level 10: (15 + 21)
        // * 1.5 = 54.
        quota = (int) ((level * 1.5 + CCLevelData.levelDifficulty[level]) * 1.5);
        spawned = 0;
        combo = 0;
        state = PLAYING;
        shot = null;
        specialColor = -1;
        guideTarget = null;
        CCStaticVar.levelScore = 0;
        CCStaticVar.levelCombo = 0;
        CCStaticVar.levelChain = 0;
        CCStaticVar.levelBonus = 0;
        CCStaticVar.levelShots = 0;
        CCStaticVar.levelTime = 0.0f;
        CCStaticVar.progress = 0;
        coin.init();
    }

    public void update(float deltaTime) {
        switch (state) {
            case FAILED:
            case PASSED:
                // Update runs again only once the panel has closed with its retry choice.
                resetLevel();
                return;
            case PLAYING:
                CCStaticVar.levelTime += deltaTime;
                coin.spawnForLevel(deltaTime, level);
                break;
            case PASS_RUN:
                endTimer -= deltaTime;
                if (endTimer <= 0.0f) {
                    state = PASSED;
                    passMenu.show(CCStaticVar.levelShots);
                }
                break;
        }
        updateShot(deltaTime);
        boolean empty = true;
        for (int p = 0; p < pathCount; p++) {
            ArrayList<CCBall> chain = chains.get(p);
            if (state != FAIL_RUN)
                spawn(p);
            // Only whole points roll; the fraction carries over. At speed 45 and 0.016 s, 0.72
            // rolls nothing, then 1.44 rolls one point and keeps 0.44.
            moveCarry[p] += (state == FAIL_RUN ? HOLE_SPEED : CCLevelData.levelSpeed[level]) * deltaTime;
            int steps = (int) moveCarry[p];
            moveCarry[p] -= steps;
            if (state == FAIL_RUN) {
                // Every ball runs into the hole.
                for (CCBall ball : chain)
                    ball.mPosition += steps;
            } else {
                // The rear ball rolls and pushes the balls it touches; a matching gap that this closes matches at once.
                if (!chain.isEmpty()) {
                    // Only the rear ball is driven; push moves the balls ahead only where they
                    // touch, so a gap stops the push until the rear part catches up.
                    chain.get(0).mPosition += steps;
                    pushAndMatch(p, 1);
                }
                settle(p, deltaTime);
                closeGaps(p, deltaTime);
            }
            int end = CCMapPath.pathLengths[p] - 1;
            // The front ball is the last in the list. Once it reaches the path's end, the whole
            // level goes into the fail run, so later paths in this loop already roll at
            // HOLE_SPEED.
            if (!chain.isEmpty() && chain.get(chain.size() - 1).mPosition >= end && state != FAIL_RUN) {
                state = FAIL_RUN;
                moveCarry[p] = 0.0f;
            }
            if (state == FAIL_RUN)
                while (!chain.isEmpty() && chain.get(chain.size() - 1).mPosition >= end)
                    chain.remove(chain.size() - 1).mIsVisible = false;
            empty &= chain.isEmpty();
        }
        if (state == FAIL_RUN && empty) {
            state = FAILED;
            failMenu.reset();
        } else if (state == PLAYING && empty && spawned == quota && shot == null) {
            state = PASS_RUN;
            endTimer = PASS_RUN_TIME;
        }
    }

    /** A new ball at the path's start once the rear ball has rolled one ball clear of it, touching it when near. */
    public void spawn(int p) {
        ArrayList<CCBall> chain = chains.get(p);
        // Spawns only when the path is empty or the rear ball is at least one ball size along; at
        // most one ball per path per update.
        if (spawned < quota && (chain.isEmpty() || chain.get(0).mPosition >= BALL_SIZE)) {
            int behind = chain.isEmpty() ? 0 : chain.get(0).mPosition - BALL_SIZE;
            CCBall ball = new CCBall();
            ball.mColor = MathUtils.random(CCLevelData.levelColors[level]);
            // With the rear at 40, the new ball goes to 8, touching it; with the rear at 80, as
            // after a match at the rear, it goes to 0 and leaves a gap.
            ball.mPosition = behind < BALL_SIZE ? behind : 0;
            ball.mIsVisible = true;
            chain.add(0, ball);
            spawned++;
            // Integer percent, e.g. 15 of 45 gives 33.
            CCStaticVar.progress = spawned * 100 / quota;
        }
    }

    /** From index on, each ball that overlaps the one behind it is pushed forward to touch it. */
    public static void push(ArrayList<CCBall> chain, int index) {
        // Starts at 1 at least, since ball 0 has no ball behind it. Positions 0, 32, 80 with the
        // rear moved to 2 give 2, 34, 80: the gap absorbs the push.
        for (int i = Math.max(index, 1); i < chain.size(); i++)
            if (chain.get(i).mPosition < chain.get(i - 1).mPosition + BALL_SIZE)
                chain.get(i).mPosition = chain.get(i - 1).mPosition + BALL_SIZE;
    }

    /**
     * Pushes the balls from index on, as push does; a matching gap that this push closes matches at once, as when
     * closeGaps closes it. Where the ball behind index, still gliding in, is part of the run there, settle matches it.
     */
    public void pushAndMatch(int p, int index) {
        ArrayList<CCBall> chain = chains.get(p);
        // The first matching gap at or after index is found before the push, since afterwards it
        // may no longer be a gap.
        int gap = index;
        while (gap < chain.size() && !closing(chain, gap))
            gap++;
        push(chain, index);
        // Matches only when such a gap existed and the push closed it.
        if (gap == chain.size() || closing(chain, gap))
            return;
        // Index must be at least 1. When the ball behind index is gliding and every ball from it
        // up to the gap has the gap's colour, settle will match the whole run when the glide ends,
        // so no match is made now.
        boolean gliding = chain.get(index - 1).isMoving;
        for (int i = index - 1; i < gap; i++)
            gliding &= chain.get(i).mColor == chain.get(gap).mColor;
        if (!gliding && matchAt(p, gap) > 0)
            CCStaticVar.levelChain++;
    }

    /** An inserted ball glides into its place; once there, three or more of its colour vanish. */
    public void settle(int p, float deltaTime) {
        ArrayList<CCBall> chain = chains.get(p);
        for (int i = 0; i < chain.size(); i++) {
            CCBall ball = chain.get(i);
            if (ball.isMoving) {
                ball.timer -= deltaTime;
                if (ball.timer <= 0.0f) {
                    ball.isMoving = false;
                    // Combo counts consecutive landings that match: the first earns no bonus, the
                    // second 100, the third 200; a landing that matches nothing resets it.
                    if (matchAt(p, i) > 0) {
                        combo++;
                        CCStaticVar.levelCombo = Math.max(CCStaticVar.levelCombo, combo);
                        CCStaticVar.levelScore += (combo - 1) * COMBO_POINTS;
                    } else
                        combo = 0;
                    // The return is needed because matchAt may have removed balls and shifted the
                    // indices; later gliding balls tick again on the next frame.
                    return;
                }
            }
        }
    }

    /** A gap whose two sides match closes: the part ahead rolls back, and may match again. */
    public void closeGaps(int p, float deltaTime) {
        ArrayList<CCBall> chain = chains.get(p);
        // At least one point a frame; at 0.016 s, 300 * 0.016 = 4.8 rounds to 5.
        int steps = Math.max(1, Math.round(CLOSE_SPEED * deltaTime));
        for (int i = 1; i < chain.size(); i++) {
            if (closing(chain, i)) {
                int room = chain.get(i).mPosition - chain.get(i - 1).mPosition - BALL_SIZE;
                int back = Math.min(steps, room);
                // Ball i moves back, and so does each ball ahead that touched the one behind it
                // before the move; the next gap stops the group.
                for (int j = i; j < chain.size() && (j == i || chain.get(j).mPosition - chain.get(j - 1).mPosition <= BALL_SIZE + back); j++)
                    chain.get(j).mPosition -= back;
                // Several gaps may close in one call; the call ends when one has fully closed,
                // since a match there may shift indices.
                if (back == room) {
                    if (matchAt(p, i) > 0)
                        CCStaticVar.levelChain++;
                    return;
                }
            }
        }
    }

    /** True when a gap lies behind ball i and the balls on its two sides match, so it closes. */
    public static boolean closing(ArrayList<CCBall> chain, int i) {
        // Needs i of at least 1. Positions 32 and 100 are 68 apart, over 32, so same-coloured
        // balls there close.
        return chain.get(i).mPosition - chain.get(i - 1).mPosition > BALL_SIZE && chain.get(i).mColor == chain.get(i - 1).mColor;
    }

    /** Removes the run of touching balls of one colour around index when it is three or more; returns how many went. */
    public int matchAt(int p, int index) {
        ArrayList<CCBall> chain = chains.get(p);
        int color = chain.get(index).mColor;
        int first = index, last = index;
        // Only touching neighbours of the same colour count; a gap ends the run even if the colour
        // continues past it.
        while (first > 0 && chain.get(first - 1).mColor == color && chain.get(first).mPosition - chain.get(first - 1).mPosition <= BALL_SIZE)
            first--;
        while (last + 1 < chain.size() && chain.get(last + 1).mColor == color && chain.get(last + 1).mPosition - chain.get(last).mPosition <= BALL_SIZE)
            last++;
        if (last - first + 1 < 3)
            return 0;
        // Removal runs from last to first so the indices still to be removed stay valid.
        for (int i = last; i >= first; i--)
            remove(p, i);
        return last - first + 1;
    }

    /** A chain ball vanishes into a burst, for BALL_POINTS. */
    public void remove(int p, int index) {
        CCBall ball = chains.get(p).remove(index);
        ball.mIsVisible = false;
        // The burst shows at the ball's path point; mPosition must lie within the path.
        float[] point = CCMapPath.pathPoints[p][ball.mPosition];
        ballBlast.add(point[0], point[1], ball.mColor);
        CCStaticVar.levelScore += BALL_POINTS;
    }

    /** Finds the hittable chain ball nearest (x, y) within BALL_SIZE, into hitPath and hitIndex. */
    public boolean findHit(float x, float y) {
        float nearest = BALL_SIZE;
        boolean found = false;
        for (int p = 0; p < pathCount; p++)
            for (int i = 0; i < chains.get(p).size(); i++) {
                CCBall ball = chains.get(p).get(i);
                float[] point = CCMapPath.pathPoints[p][ball.mPosition];
                float distance = (float) Math.hypot(point[0] - x, point[1] - y);
                // Gliding balls and positions that pathVisible marks false cannot be hit. When
                // nothing is found, hitPath and hitIndex keep their earlier values.
                if (!ball.isMoving && CCMapPath.pathVisible[p][ball.mPosition] && distance < nearest) {
                    nearest = distance;
                    hitPath = p;
                    hitIndex = i;
                    found = true;
                }
            }
        return found;
    }

    /** Follows the launcher's aim from the aim point to the first chain ball it would hit. */
    public boolean traceAim() {
        // Turns the angle into a step of 8 points: aimAngle 180 gives (0, 8), along +y; aimAngle
        // 90 gives (8, 0). The trace ends a ball size past any screen edge and reports the first
        // ball met, not the nearest overall.
        double aim = (180.0f - launcher.aimAngle) * Math.PI / 180.0;
        float dx = (float) Math.sin(aim) * 8.0f, dy = (float) Math.cos(aim) * 8.0f;
        for (float x = aimX, y = aimY; x > -BALL_SIZE && x < 480 + BALL_SIZE && y > -BALL_SIZE && y < 880 + BALL_SIZE; x += dx, y += dy)
            if (findHit(x, y))
                return true;
        return false;
    }

    public void updateShot(float deltaTime) {
        if (shot == null)
            return;
        float distance = SHOT_SPEED * deltaTime;
        // Sub-steps stay under 8 points so the shot cannot jump over a ball; at 0.016 s, 14.4
        // points go in two steps of 7.2.
        int steps = (int) (distance / 8.0f) + 1;
        for (int s = 0; s < steps && shot != null; s++) {
            shot.mX += shot.velocityX * distance / steps;
            shot.mY += shot.velocityY * distance / steps;
            if (coin.active && Math.hypot(shot.mX - coin.screenX, shot.mY - coin.screenY) < BALL_SIZE)
                popCoin();
            if (shot.mColor == 8) {
                // Colour 8 removes every ball it passes and flies on; it stops only by leaving the
                // screen.
                while (findHit(shot.mX, shot.mY))
                    remove(hitPath, hitIndex);
            } else if (findHit(shot.mX, shot.mY)) {
                if (shot.mColor == 7)
                    explode();
                else
                    insert();
                shot = null;
                return;
            }
            if (shot.mX < -BALL_SIZE || shot.mX > 480 + BALL_SIZE || shot.mY < -BALL_SIZE || shot.mY > 880 + BALL_SIZE) {
                // A shot that leaves the screen breaks the combo.
                combo = 0;
                shot = null;
            }
        }
    }

    /** The shot joins the chain beside the ball it hit, ahead of it when it hit nearer its front half, and pushes the balls ahead. */
    public void insert() {
        ArrayList<CCBall> chain = chains.get(hitPath);
        CCBall target = chain.get(hitIndex);
        int end = CCMapPath.pathLengths[hitPath] - 1;
        // Points half a ball ahead of and behind the target, clamped to the path's ends, decide
        // which side the shot joins.
        float[] ahead = CCMapPath.pathPoints[hitPath][Math.min(target.mPosition + BALL_SIZE / 2, end)];
        float[] behind = CCMapPath.pathPoints[hitPath][Math.max(target.mPosition - BALL_SIZE / 2, 0)];
        boolean inFront = Math.hypot(ahead[0] - shot.mX, ahead[1] - shot.mY) < Math.hypot(behind[0] - shot.mX, behind[1] - shot.mY);
        CCBall ball = new CCBall();
        // A shot that is still colour 6 here, as when prepareSpecialShot found nothing, takes the
        // target's colour.
        ball.mColor = shot.mColor == 6 ? target.mColor : shot.mColor;
        // Hit from behind, the new ball takes the target's place and push moves the target one
        // ball forward; e.g. a target at 200 leaves the new ball at 200 and the target at 232.
        ball.mPosition = inFront ? target.mPosition + BALL_SIZE : target.mPosition;
        ball.mIsVisible = true;
        ball.isMoving = true;
        ball.timer = SETTLE_TIME;
        // The glide starts where the shot was; draw moves the ball to its path point over
        // SETTLE_TIME.
        ball.startX = shot.mX;
        ball.startY = shot.mY;
        int index = inFront ? hitIndex + 1 : hitIndex;
        chain.add(index, ball);
        pushAndMatch(hitPath, index + 1);
    }

    /** Colour 7: every chain ball near the hit vanishes. */
    public void explode() {
        for (int p = 0; p < pathCount; p++)
            for (int i = chains.get(p).size() - 1; i >= 0; i--) {
                float[] point = CCMapPath.pathPoints[p][chains.get(p).get(i).mPosition];
                if (Math.hypot(point[0] - shot.mX, point[1] - shot.mY) < EXPLODE_RADIUS)
                    remove(p, i);
            }
    }

    public void popCoin() {
        coin.active = false;
        coin.popping = true;
        coin.frameIndex = 0.0f;
        CCStaticVar.levelBonus++;
        CCStaticVar.levelScore += COIN_POINTS;
        // The next waiting ball becomes a special colour, 6 or above.
        waitingBall.nextColor = 6 + MathUtils.random(3);
    }

    /** Colour 6 takes the colour of the first hittable chain ball on the aim line. */
    public void prepareSpecialShot() {
        specialColor = traceAim() ? chains.get(hitPath).get(hitIndex).mColor : -1;
    }

    public void shoot(int color, float angle, float aimRadians, float x, float y) {
        shot = new CCBall();
        // specialColor applies to this one shot only and is cleared below.
        shot.mColor = color == 6 && specialColor >= 0 ? specialColor : color;
        shot.mX = x;
        shot.mY = y;
        shot.spinAngle = angle;
        // A unit direction with sin for x and cos for y; updateShot scales it by SHOT_SPEED.
        shot.velocityX = (float) Math.sin(aimRadians);
        shot.velocityY = (float) Math.cos(aimRadians);
        specialColor = -1;
        CCStaticVar.levelShots++;
    }

    /** Keeps the aim and finds the ball that the guide leads to. */
    public void setAimPoint(float x, float y) {
        aimX = x;
        aimY = y;
        guideTarget = traceAim() ? chains.get(hitPath).get(hitIndex) : null;
        // Set even when traceAim found nothing; guideTarget is then null and draw ignores it.
        guidePath = hitPath;
        onSwap();
    }

    /** The guide is marked when its ball matches the waiting ball's colour. */
    public void onSwap() {
        // Recomputed on swaps, since the waiting ball's colour may change while the aim stays.
        guideMatch = guideTarget != null && guideTarget.mColor == waitingBall.getColor();
    }

    public boolean isIdle() {
        return shot == null;
    }

    public boolean isBusy() {
        for (ArrayList<CCBall> chain : chains)
            for (int i = 0; i < chain.size(); i++)
                if (chain.get(i).isMoving || i > 0 && closing(chain, i))
                    return true;
        return false;
    }

    public boolean isEnding() {
        return state == FAIL_RUN || state == PASS_RUN;
    }

    /** Draws the chain, the shot, the guide and the coin; only the bursts and the coin age, by deltaTime. */
    public void draw(float deltaTime) {
        for (int p = 0; p < pathCount; p++)
            for (CCBall ball : chains.get(p)) {
                float[] point = CCMapPath.pathPoints[p][ball.mPosition];
                float x = point[0], y = point[1];
                if (ball.isMoving) {
                    // Glide progress: a timer of 0.03 out of 0.12 gives t 0.75, three quarters of
                    // the way from the shot's point.
                    float t = 1.0f - ball.timer / SETTLE_TIME;
                    x = ball.startX + (x - ball.startX) * t;
                    y = ball.startY + (y - ball.startY) * t;
                }
                // Depth and rotation come from the path tables at the ball's position; the shot
                // draws at layer 7 and the guide at 6.
                Gbd.canvas.writeSprite(ballSprites[ball.mColor], x, y, CCMapPath.pathDepths[p][ball.mPosition],
                        1f, 1f, 1f, 1f, 1f, 1f, CCMapPath.pathAngles[p][ball.mPosition], false, false);
            }
        if (shot != null)
            Gbd.canvas.writeSprite(ballSprites[shot.mColor], shot.mX, shot.mY, 7, 1f, 1f, 1f, 1f, 1f, 1f, shot.spinAngle, false, false);
        if (guideTarget != null && guideTarget.mIsVisible) {
            float[] point = CCMapPath.pathPoints[guidePath][guideTarget.mPosition];
            float length = (float) Math.hypot(point[0] - aimX, point[1] - aimY);
            // Dots every 24 points, stopping half a ball short of the target: a length of 100
            // gives dots at 24, 48 and 72.
            for (float d = 24.0f; d < length - BALL_SIZE / 2; d += 24.0f)
                Gbd.canvas.writeSprite(guideMatch ? guideMatchSprite : guideSprite,
                        aimX + (point[0] - aimX) * d / length, aimY + (point[1] - aimY) * d / length, 6);
        }
        coin.update(deltaTime);
    }
}
