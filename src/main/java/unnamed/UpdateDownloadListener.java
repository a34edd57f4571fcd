/*
 * Auto-update button: sets self-update mode and starts an ApkDownloadTask. The device's version
 * string serves as both the file name and the last path part of the download URL.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

final class UpdateDownloadListener implements View.OnClickListener {
    final UpdateCheckRunnable owner;
    final MessageDialog dialog;

    UpdateDownloadListener(UpdateCheckRunnable updateCheckRunnable, MessageDialog dialogBuilder) {
        this.owner = updateCheckRunnable;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 1 makes the later install, the exit prompts and the failure dialog finish the
        // activity.
        owner.owner.updateMode = 1;
        new ApkDownloadTask(owner.owner, (byte) 0).execute(new String[]{owner.owner.app.getDeviceInfo().version, "http://downloads.example/" + owner.owner.context.getString(R.string.subFolder) + "/" + owner.owner.app.getDeviceInfo().version + ".apk"});
        dialog.dismiss();
    }
}
