/*
 * Handles the OK button of the no-network dialog that VideoHandler builds: it marks the activity
 * as finishing, finishes it, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class ExitDialogListener implements View.OnClickListener {
    final MessageDialog dialog;
    final VideoHandler outer;

    ExitDialogListener(VideoHandler videoHandler, MessageDialog messageDialog) {
        outer = videoHandler;
        dialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        VideoActivity.markFinishing(outer.activity);
        outer.activity.finish();
        dialog.dismiss();
    }
}
