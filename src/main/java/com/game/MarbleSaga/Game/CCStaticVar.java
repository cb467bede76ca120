/*
 * Plain static fields with no methods carry the game's state between scenes and across activity
 * restarts within one process. They hold the open level count and the current choice, the sound
 * and rate flags, the counters of the level in play, and per-level bests indexed 0 to 107.
 */
package com.game.MarbleSaga.Game;

/**
 * Game-wide state shared by the scenes. CCMain saves part of it and reads it back at start, with
 * the fresh-install values there.
 */
public class CCStaticVar {
    /**
     * A stage is a block of 18 levels, so level 17 is in stage 0 and level 18 in stage 1.
     */
    public static int currentLevel;
    public static int currentStage;
    public static int unlockedLevels;
    public static int helpPage;
    public static int soundOn;
    public static int musicOn;
    public static int rateDone;
    public static int ratePrompt1Shown;
    public static int ratePrompt2Shown;
    public static int ratePrompt3Shown;
    /** The level being played: its score, the stars of this clear and its counters. */
    public static int levelScore;
    public static int levelStars;
    public static int levelCombo;
    public static int levelChain;
    public static int levelBonus;
    public static int levelShots;
    /** Share of the level's balls spawned so far, 0 to 100. */
    public static int progress;
    public static float levelTime;
    public static long lastRateTime;
    public static boolean pauseRequested;
    public static boolean rateLater;
    public static boolean blackFrame;
    /** Per level, 108 in all. A badge of 1 is the "new" mark on level select. */
    public static int[] bestStars = new int[108];
    public static int[] bestScores = new int[108];
    public static int[] levelBadges = new int[108];
    public static int[] retryCounts = new int[108];
}
