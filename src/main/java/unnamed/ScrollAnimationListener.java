/*
 * Animation listener that reacts only to the end of an animation, by posting empty message 5 to
 * the controller's handler so the next step runs from that handler's queue.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * When a notice has scrolled past, message 5 shows the next one (marqueeLoops).
 */
final class ScrollAnimationListener implements Animation.AnimationListener {
	final HomeController controller;

	ScrollAnimationListener(HomeController controller) {
		this.controller = controller;
	}

	public final void onAnimationEnd(Animation animation) {
		this.controller.handler.sendEmptyMessage(5);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
