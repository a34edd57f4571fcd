/*
 * Animation listener that acts only when the animation ends, calling the controller's showGuides
 * with the statistics collector taken from the controller's app at that moment.
 */
package unnamed;

import android.view.animation.Animation;

/**
 * When the button bar has slid in, the home page shows its guide tips.
 */
final class ShowAnimationListener implements Animation.AnimationListener {
	final HomeController controller;

	ShowAnimationListener(HomeController controller) {
		this.controller = controller;
	}

	public final void onAnimationEnd(Animation animation) {
		this.controller.showGuides(this.controller.app.getStatsCollector());
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
