/*
 * Shows the update choice dialog with website, automatic download and cancel-or-exit buttons, and
 * skips it when there is no live activity.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

final class UpdateCheckRunnable implements Runnable {
    final VersionUpdateManager owner;

    UpdateCheckRunnable(VersionUpdateManager versionUpdateManager) {
        this.owner = versionUpdateManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (owner.activity != null && !owner.activity.isDestroyedFlag()) {
            MessageDialog dialog = new MessageDialog(owner.context, 3, (byte) 0);
            String cancle;
            View.OnClickListener updateExitListener;
            // A positive updateCount makes the third button Exit, whose listener finishes the
            // activity in update mode 1. Otherwise the button is Cancel, which only dismisses the
            // dialog and stops the menu helper.
            if (CloudSync.getInstance().session.updateCount > 0) {
                cancle = owner.context.getString(R.string.exit);
                updateExitListener = new UpdateExitListener(this, dialog);
            } else {
                cancle = owner.context.getString(R.string.cancle);
                updateExitListener = new UpdateCancelListener(this, dialog);
            }
            dialog.setTitle(owner.context.getString(R.string.prompt)).setMessage(owner.context.getString(R.string.download_message)).setOkButton(owner.context.getString(R.string.download_from_website), new UpdateWebsiteListener(this, dialog)).setNeutralButton(owner.context.getString(R.string.auto_update), new UpdateDownloadListener(this, dialog)).setCancelButton(cancle, updateExitListener).show();
            // Set after show so that back cannot close the dialog; one of the three buttons must
            // be chosen.
            dialog.setCancelable(false);
        }
    }
}
