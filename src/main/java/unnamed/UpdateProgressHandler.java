/*
 * Turns LibUpdater status codes into dialog and toast updates on its looper thread, and tells
 * resultHandler once a download ends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import galmevel.player.camera.R;

final class UpdateProgressHandler extends Handler {
    final LibUpdater updater;

    UpdateProgressHandler(LibUpdater updater) {
        this.updater = updater;
    }

    public final void handleMessage(Message msg) {
        // All status handling is skipped while the current thread is interrupted.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 1:
                    // The percent comes from the shared updater field, not from the message, so it
                    // shows the latest value at handling time; progressDialog must be set before
                    // any download reports.
                    this.updater.progressDialog.setProgress(this.updater.progressPercent);
                    break;
                case 2:
                    if (!this.updater.cancelled) {
                        int portrait = R.string.downloadlib_finish;
                        ToastUtil.makeToast(this.updater.context, portrait, 0).show();
                        this.updater.progressDialog.dismiss();
                        // Success and failure both send the same 1111 code, and nothing is sent
                        // once cancelled is set.
                        this.updater.resultHandler.sendEmptyMessage(1111);
                    }
                    break;
                case -1:
                    if (!this.updater.cancelled) {
                        this.updater.progressDialog.cancel();
                        int updateError = R.string.downloadlib_failed;
                        ToastUtil.makeToast(this.updater.context, updateError, 0).show();
                        this.updater.resultHandler.sendEmptyMessage(1111);
                    }
                    break;
                default:
                    break;
            }

        }

        super.handleMessage(msg);
    }
}
