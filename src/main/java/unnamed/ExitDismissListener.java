/*
 * Dialog button handler that marks the host activity as finishing, calls finish, and dismisses the
 * message dialog after that.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class ExitDismissListener implements View.OnClickListener {
    final VideoHandler host;
    final MessageDialog dialog;

    ExitDismissListener(VideoHandler host, MessageDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        VideoActivity.markFinishing(host.activity);
        host.activity.finish();
        dialog.dismiss();
    }
}
