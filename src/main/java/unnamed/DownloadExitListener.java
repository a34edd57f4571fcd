/*
 * Exit button of the prompt asking to allow unknown-source installs: dismisses it and, in
 * self-update mode (updateMode 1, UPDATESELF), finishes the activity without installing.
 */
package unnamed;

import android.view.View;

final class DownloadExitListener implements View.OnClickListener {
    final ApkDownloadTask owner;
    final MessageDialog dialog;

    DownloadExitListener(ApkDownloadTask apkDownloadTask, MessageDialog dialogBuilder) {
        this.owner = apkDownloadTask;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (owner.owner.activity != null && owner.owner.updateMode == 1) {
            owner.owner.activity.finish();
        }
    }
}
