/*
 * A pull-to-refresh indicator that stacks a centred arrow over a centred progress spinner and
 * switches between them through the DrawerControl calls. open enters the pull state and rotates
 * the arrow back to 0 degrees. close enters the release state and flips it to -180 degrees. toggle
 * enters the refreshing state, hiding the arrow and showing the spinner. Each call does nothing
 * when the view is already in that state, so repeated calls during a drag do not restart the
 * animation.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import galmevel.player.camera.R;

public final class RefreshHeaderView extends RelativeLayout implements DrawerControl {
    /**
     * The initial state, set only in the constructor.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_PULL_TO_REFRESH = 2;
    private static final int STATE_RELEASE_TO_REFRESH = 3;
    private static final int STATE_REFRESHING = 4;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;
    private int state;

    public RefreshHeaderView(Context context) {
        super(context);
        arrowView = new ImageView(getContext());
        arrowView.setImageResource(R.drawable.arrow_point_to_left);
        arrowView.setScaleType(ImageView.ScaleType.CENTER);
        // Here -1 is MATCH_PARENT and -2 is WRAP_CONTENT; rule 13 with -1 is CENTER_IN_PARENT set
        // to true.
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(13, -1);
        addView(arrowView, layoutParams);
        
        progressBar = new ProgressBar(getContext());
        layoutParams = new LayoutParams(-2, -2);
        layoutParams.addRule(13, -1);
        addView(progressBar, layoutParams);

        // Pivot type 1 is relative to the view itself, so 0.5 rotates about its centre. The flip
        // runs linearly for 250 ms, and fill-after keeps the final angle once it ends.
        flipUpAnimation = new RotateAnimation(0F, -180F, 1, 0.5F, 1, 0.5F);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250L);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180F, 0F, 1, 0.5F, 1, 0.5F);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250L);
        flipDownAnimation.setFillAfter(true);
        state = STATE_NORMAL;
    }

    @Override
    public final void open() {
        if (state != STATE_PULL_TO_REFRESH) {
            state = STATE_PULL_TO_REFRESH;
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // Clearing first cancels a flip still in progress, so the new rotation starts cleanly.
            arrowView.clearAnimation();
            arrowView.startAnimation(flipDownAnimation);
        }
    }

    @Override
    public final void close() {
        if (state != STATE_RELEASE_TO_REFRESH) {
            state = STATE_RELEASE_TO_REFRESH;
            arrowView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            arrowView.clearAnimation();
            arrowView.startAnimation(flipUpAnimation);
        }
    }

    @Override
    public final void toggle() {
        if (state != STATE_REFRESHING) {
            state = STATE_REFRESHING;
            arrowView.setVisibility(View.INVISIBLE);
            arrowView.clearAnimation();
            // The spinner replaces the arrow for as long as the refreshing state lasts.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getHandle() {
        return this;
    }
}
