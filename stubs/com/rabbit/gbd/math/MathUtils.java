/*
 * Stand-in for the engine's maths helpers: random(n) gives 0 to n - 1.
 */
package com.rabbit.gbd.math;

import java.util.Random;

public class MathUtils {
    public static final Random generator = new Random();

    public static int random(int n) {
        return generator.nextInt(n);
    }
}
