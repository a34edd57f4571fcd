/*
 * Dialog button handler whose click only dismisses its message dialog, leaving playback and the
 * activity as they were.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

public final class DismissClickListener implements View.OnClickListener {
    public DismissClickListener(VideoActivity videoactivity, MessageDialog messagedialog) {
        activity = videoactivity;
        dialog = messagedialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    final VideoActivity activity;
    final MessageDialog dialog;
}
