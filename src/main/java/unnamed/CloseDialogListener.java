/*
 * Button handler that ends the video activity: it stops the controller's timer and releases the
 * controller when one exists, dismisses the dialog, marks the activity as finishing and then
 * finishes it.
 */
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
        // The null check lets the button work even before a controller has been created.
        if(VideoActivity.getController(activity) != null)
        {
            VideoActivity.getController(activity).stopTimer();
            VideoActivity.getController(activity).release();
        }
        dialog.dismiss();
        VideoActivity.markFinishing(activity);
        activity.finish();
    }

    final VideoActivity activity;
    final MessageDialog dialog;
}
