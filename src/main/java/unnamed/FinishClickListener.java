/*
 * Click handler that marks the activity as finishing before calling finish, the same exit sequence
 * the dialog exit handlers use.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

public final class FinishClickListener implements View.OnClickListener {
    public FinishClickListener(VideoActivity videoactivity) {
        activity = videoactivity;
    }

    @Override
    public final void onClick(View view) {
        VideoActivity.markFinishing(activity);
        activity.finish();
    }

    final VideoActivity activity;
}
