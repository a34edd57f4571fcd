/*
 * Stand-in for the view-flow widget's page indicator, whose fade-out task (IndicatorFadeTask)
 * sits in unnamed: it holds the fade animation and time that the task reads, and hides itself
 * when the fade ends.
 */
package galmevel.customWidget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class CircleFlowIndicator extends View {
	public final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(View.GONE);
		}
	};
	private Animation fadeAnimation;
	private int fadeOutTime;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setFadeAnimation(CircleFlowIndicator view, Animation animation) {
		view.fadeAnimation = animation;
	}

	public static Animation getFadeAnimation(CircleFlowIndicator view) {
		return view.fadeAnimation;
	}

	public static int getFadeOutTime(CircleFlowIndicator view) {
		return view.fadeOutTime;
	}
}
