/*
 * Animates a slider fling one frame at a time. fling() turns the velocity into a per-frame step,
 * marks the slider as flinging and posts this runnable, and each run() scrolls by a bounded amount
 * and posts itself again. When a step comes out as zero or the 20-step budget is used up, run()
 * snaps the slider, sets it back to idle and notifies listeners. run() does nothing once the
 * slider's touch state is no longer fling, so changing that state elsewhere stops the loop.
 */
package unnamed;

import android.util.Log;

import galmevel.MediaPlay.Slider;

/**
 * Runnable that performs the fling of the slider.
 */
public final class FlingRunnable implements Runnable {
    /**
     * Number of passes that computed a step; it rises to at most 21 through the increments in
     * run().
     */
    private int flingSteps;

    private int scrollTarget;

    final Slider slider;

    /**
     * Scroll step per frame, derived from the fling velocity.
     */
    private int velocity;

    public FlingRunnable(final Slider slider) {
        this.slider = slider;
    }

    public final void fling(final int velocity) {
        Slider.setTouchState(slider, ScrollState.SCROLL_STATE_FLING);
        // Integer division by 29 sets the per-frame step: a velocity of 2900 gives 100 pixels, and
        // any velocity from -28 to 28 gives 0, which ends the fling on the first pass.
        this.velocity = velocity / 29;
        slider.post(this);
        slider.notifyScroll(ScrollState.SCROLL_STATE_FLING);
    }

    @Override
    public final void run() {
        if (Slider.getTouchState(slider) == ScrollState.SCROLL_STATE_FLING) {
            int delta = 0;

            // 最多滚动20步
            if (flingSteps < 20) {

                scrollTarget = slider.getScrollX();
                if (velocity < 0) {
                    // A negative velocity moves toward larger scrollX. diff is the room left
                    // before the right edge, e.g. scaled width 1000, scrollX 300, width 480 and
                    // offset 0 give 220, so a step of 100 moves 100.
                    final int diff = Slider.getScaledWidth(slider)
                            - scrollTarget - slider.getWidth()
                            + Slider.getAlignRightOffset(slider);
                    if (diff > 0) {
                        delta = Math.min(-velocity, diff);
                    }
                } else if (velocity > 0) {
                    if (scrollTarget > Slider.getMinScroll(slider)) {
                        // A positive velocity moves back toward the minimum by at most one snap
                        // width per frame. This can overshoot below the minimum, and the next pass
                        // then returns the exact gap as a positive delta.
                        delta = Math.max(-velocity, -Slider.getSnapWidthOf(slider));
                    } else if (scrollTarget < Slider.getMinScroll(slider)) {
                        delta = Math.abs(scrollTarget
                                - Slider.getMinScroll(slider));
                    }
                }

                flingSteps++;
            } else if (flingSteps == 20) {
                // At this pass no step is computed, so delta stays 0 and the fling ends without
                // the early-stop warning.
                flingSteps++;
            }

            if (delta != 0) {
                slider.scrollBy(delta, 0);
                slider.post(this);
            } else {
                // The snap direction follows the sign of the fling. The warning fires only when a
                // zero step ended the fling before the 20-step budget ran out.
                Slider.snap(slider, velocity < 0);
                if (flingSteps < 20) {
                    Log.w("Slider", "fling was stopped.");
                }
                Slider.setTouchState(slider, ScrollState.SCROLL_STATE_IDLE);
                slider.notifyScroll(ScrollState.SCROLL_STATE_IDLE);
            }
        }
    }

}
