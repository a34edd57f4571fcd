/*
 * Cancels the progress dialog, marks the updater cancelled, and signals its result handler with
 * code 1111.
 */
package unnamed;

import android.content.DialogInterface;

public final class LibUpdateCancelListener implements DialogInterface.OnClickListener {
    final LibUpdater updater;

    public LibUpdateCancelListener(LibUpdater updater) {
        this.updater = updater;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // Set before 1111 is sent, so that message's handler sees it.
        this.updater.cancelled = true;
        this.updater.resultHandler.sendEmptyMessage(1111);
    }
}
