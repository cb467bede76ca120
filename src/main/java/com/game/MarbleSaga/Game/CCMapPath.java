/*
 * Shares static tables for two paths of up to 8000 points each. createBuffers must run first. Once
 * pathPoints and pathLengths are filled, the init methods derive each point's collision flag,
 * facing angle and draw depth from the points and from the level's range tables.
 */
package com.game.MarbleSaga.Game;

import com.game.MarbleSaga.Data.CCLevelData;

public class CCMapPath {
    public static int[] pathLengths;
    public static float[][][] pathPoints;
    public static float[][] pathAngles;
    public static int[][] pathDepths;
    public static boolean[][] pathVisible;

    public static void createBuffers() {
        pathPoints = new float[2][8000][2];
        pathAngles = new float[2][8000];
        pathDepths = new int[2][8000];
        pathVisible = new boolean[2][8000];
        pathLengths = new int[2];
    }

    // 区间表按 (起点, 终点) 成对存放，-1 表示结束；区间内的点不可碰撞
    public static final void noHitPosition(int levelIndex, int pathIndex) {
        int rangeIndex = 0;
        // Example, ranges {100,200,-1}: points 0-99 stay true, 100-200 become false, and at i=200
        // the index moves to -1, so later points stay true.
        for (int i = 0; i < pathLengths[pathIndex]; i++) {
            pathVisible[pathIndex][i] = true;
            if (CCLevelData.noHitRanges[levelIndex][pathIndex][rangeIndex * 2] != -1 && i >= CCLevelData.noHitRanges[levelIndex][pathIndex][rangeIndex * 2]) {
                pathVisible[pathIndex][i] = false;
                if (i >= CCLevelData.noHitRanges[levelIndex][pathIndex][(rangeIndex * 2) + 1]) {
                    rangeIndex++;
                }
            }

        }
    }

    // 角度取当前点指向其后第 10 个点的方向；末尾不足 10 个点时沿用前一点的角度
    public static final void pathAngleInit(int pathIndex) {
        for (int i = 0; i < pathLengths[pathIndex]; i++) {
			// The fallback reads i-1, so the path must be longer than 10 points for point 0 to
			// take the atan2 branch.
			if (i+10 >= pathLengths[pathIndex]) {
                pathAngles[pathIndex][i] = pathAngles[pathIndex][i - 1];
            } else {
                // Same 180 minus degrees of atan2(dx, dy) form as the scene's aim, using the
                // vector from the point 10 ahead back to this one.
                pathAngles[pathIndex][i] = 180.0f - (float) ((Math.atan2(pathPoints[pathIndex][i][0] - pathPoints[pathIndex][i + 10][0], pathPoints[pathIndex][i][1] - pathPoints[pathIndex][i + 10][1]) * 180.0) / Math.PI);
            }

        }

    }

    // 区间表按 (起点, 终点, 深度) 三个一组存放，-1 表示结束；区间外深度为 1
    public static final void pathDepthInit(int levelIndex, int pathIndex) {
        int blockIndex = 0;
        for (int i = 0; i < pathLengths[pathIndex]; i++) {
            pathDepths[pathIndex][i] = 1;
            // Example, {50,60,3,-1}: points 50-60 get depth 3, and the block advances only at
            // i=61, which was already assigned 3; the next block's start is checked from 62.
            if (CCLevelData.depthRanges[levelIndex][pathIndex][blockIndex * 3] != -1 && i >= CCLevelData.depthRanges[levelIndex][pathIndex][blockIndex * 3]) {
                pathDepths[pathIndex][i] = CCLevelData.depthRanges[levelIndex][pathIndex][(blockIndex * 3) + 2];
                if (i > CCLevelData.depthRanges[levelIndex][pathIndex][(blockIndex * 3) + 1]) {
                    blockIndex++;
                }
            }

        }

    }
}
