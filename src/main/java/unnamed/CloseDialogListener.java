package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

public final class CloseDialogListener
    implements android.view.View.OnClickListener
{

    public CloseDialogListener(VideoActivity videoactivity, MessageDialog messagedialog)
    {
        activity = videoactivity;
        dialog = messagedialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Playback is stopped and released only when a controller exists.
        if(VideoActivity.getController(activity) != null)
        {
            VideoActivity.getController(activity).stopTimer();
            VideoActivity.getController(activity).release();
        }
        dialog.dismiss();
        VideoActivity.markFinishing(activity);
        // finish() is called only when a stats tracker exists, even though the finishing mark is
        // always set.
        if(VideoActivity.getStatsTracker(activity) != null)
            activity.finish();
    }

    final VideoActivity activity;
    final MessageDialog dialog;
}
