/*
 * Stand-in for the engine's callback when a fade ends.
 */
package com.rabbit.gbd.graphics.action;

public interface OnActionCompleted {
    void fadeInCompleted();

    void fadeOutCompleted();
}
