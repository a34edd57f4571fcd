/*
 * OK button of the download-failed dialog: dismisses it and, when updateMode is 1 (UPDATESELF) and
 * an activity is set, finishes that activity.
 */
package unnamed;

import android.view.View;

final class DownloadFailDismissListener implements View.OnClickListener {
    final ApkDownloadTask owner;
    final MessageDialog dialog;

    DownloadFailDismissListener(ApkDownloadTask apkDownloadTask, MessageDialog dialogBuilder) {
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
