/*
 * Handles the Cancel button of the download progress dialog by cancelling the ApkDownloadTask with
 * interruption.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button listener of the download progress dialog.
 */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
    final ApkDownloadTask owner;

    DownloadCancelListener(ApkDownloadTask apkDownloadTask) {
        this.owner = apkDownloadTask;
    }

    /**
     * Cancels the download and, if it was cancelled, finishes the activity when updating itself.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel returns false when the task has already finished; the dialog is then left to
        // onPostExecute and the activity stays open.
        if (owner.cancel(true)) {
            owner.progressDialog.dismiss();
            if (owner.owner.activity != null && owner.owner.updateMode == VersionUpdateManager.UPDATESELF) {
                owner.owner.activity.finish();
            }
        }
    }
}
