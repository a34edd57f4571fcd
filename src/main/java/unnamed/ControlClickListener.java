/*
 * Click handler that dismisses the overlay and then resumes playback only when neither the
 * controller nor the ad view is showing, the same condition AdPlayCallback checks when closing.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

public final class ControlClickListener implements View.OnClickListener {
    public ControlClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void onClick(View view) {
        VideoActivity.dismissOverlay(activity);
        if (VideoActivity.getController(activity).isShowing()) return;
        if (VideoActivity.getAdView(activity).isShown()) return;
        VideoActivity.getPlayController(activity).resume();
    }

    final VideoActivity activity;
}
