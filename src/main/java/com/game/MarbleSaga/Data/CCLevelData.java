/*
 * Builds the per-level tables once, in a static initializer, from six layout tables. Each level
 * points at its layout's arrays and gets three values computed from its number. Readers index the
 * per-level arrays by level, 0 to 107.
 */
package com.game.MarbleSaga.Data;

/**
 * Tables for the 108 levels. Levels take the six layouts below in turn; difficulty, colours and
 * speed grow with the level. Paths are waypoints (x, y pairs) on the 480 x 880 screen that
 * CCBallList walks at one point per unit.
 */
public class CCLevelData {
    /**
     * Indexed [layout][path]; each path is a flat x, y list whose first pair is where balls enter
     * and whose last pair is the end the chain must not reach.
     */
    public static final int[][][] layoutPaths = {
            // a rectangular spiral
            { { 440, 0, 440, 840, 40, 840, 40, 40, 360, 40, 360, 760, 120, 760, 120, 200 } },
            // a serpentine over the top of the screen
            { { 40, 0, 40, 560, 140, 560, 140, 40, 340, 40, 340, 560, 440, 560, 440, 40 } },
            // a loop whose bottom edge runs through a tunnel
            { { 460, 0, 460, 860, 20, 860, 20, 20, 400, 20, 400, 700, 80, 700, 80, 140, 320, 140, 320, 560 } },
            // a double U
            { { 20, 0, 20, 860, 460, 860, 460, 20, 100, 20, 100, 780, 380, 780, 380, 100, 180, 100, 180, 600 } },
            // two paths, left and right
            { { 20, 0, 20, 860, 140, 860, 140, 120 }, { 460, 0, 460, 860, 340, 860, 340, 120 } },
            // two paths, top and bottom
            { { 20, 20, 460, 20, 460, 140, 60, 140, 60, 300, 400, 300 }, { 20, 860, 460, 860, 460, 740, 60, 740, 60, 580, 400, 580 } }
    };
    public static final int[][] layoutLaunchers = { { 240, 440 }, { 240, 740 }, { 200, 420 }, { 280, 440 }, { 240, 440 }, { 240, 440 } };
    /**
     * Row 0 of each layout holds the count 2; the two rows after it are coin x, y positions.
     */
    public static final int[][][] layoutCoins = {
            { { 2 }, { 240, 300 }, { 240, 600 } },
            { { 2 }, { 240, 400 }, { 240, 200 } },
            { { 2 }, { 200, 250 }, { 200, 600 } },
            { { 2 }, { 280, 250 }, { 280, 640 } },
            { { 2 }, { 240, 200 }, { 240, 700 } },
            { { 2 }, { 120, 440 }, { 360, 440 } }
    };
    public static final int[][] noCoins = { { 0 } };
    /**
     * One inner array per path, each ending at -1; only layout 2 has entries before the
     * terminator.
     */
    public static final int[][][] layoutNoHitRanges = { { { -1 } }, { { -1 } }, { { 900, 1260, -1 } }, { { -1 } }, { { -1 }, { -1 } }, { { -1 }, { -1 } } };
    public static final int[][][] layoutDepthRanges = { { { -1 } }, { { -1 } }, { { 900, 1260, 0, -1 } }, { { -1 } }, { { -1 }, { -1 } }, { { -1 }, { -1 } } };

    /**
     * Levels share their layout's arrays rather than copies, so writing into one level's entry
     * changes every level with that layout.
     */
    public static final int[][][] pathWaypoints = new int[108][][];
    public static final int[][] launcherPositions = new int[108][];
    /** [level][0][0] is the number of coin positions that follow; the first level of each stage has none. */
    public static final int[][][] coinPositions = new int[108][][];
    public static final int[][][] noHitRanges = new int[108][][];
    public static final int[][][] depthRanges = new int[108][][];
    public static final int[] levelDifficulty = new int[108];
    /** Ball colours 0 to levelColors - 1 appear in the level. */
    public static final int[] levelColors = new int[108];
    /** Points per second that the chain rolls. */
    public static final float[] levelSpeed = new float[108];

    static {
        for (int level = 0; level < 108; level++) {
            // Example, level 40: layout 4, coins from layoutCoins since 40 % 18 is 4, difficulty
            // 20 + 6 = 26, colours 4 + 1 = 5, speed 40 + 10 = 50.
            int layout = level % layoutPaths.length;
            pathWaypoints[level] = layoutPaths[layout];
            launcherPositions[level] = layoutLaunchers[layout];
            // Levels 0, 18, 36, 54, 72 and 90 get no coins.
            coinPositions[level] = level % 18 == 0 ? noCoins : layoutCoins[layout];
            noHitRanges[level] = layoutNoHitRanges[layout];
            depthRanges[level] = layoutDepthRanges[layout];
            levelDifficulty[level] = 20 + level / 6;
            // Integer division steps these up: colours run 4 to 6, difficulty 20 to 37 and speed
            // 40 to 66 over levels 0 to 107.
            levelColors[level] = 4 + level / 36;
            levelSpeed[level] = 40 + level / 4;
        }
    }
}
