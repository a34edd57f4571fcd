/*
 * Click handler for a message dialog: it starts an APK download from the URL held in
 * source.author, then closes the dialog.
 */
package unnamed;

import android.view.View;

final class DownloadApkClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final LaunchMediaUrlTask owner;
    final Attributes source;

    DownloadApkClickListener(LaunchMediaUrlTask owner, Attributes source, MessageDialog dialog) {
        this.owner = owner;
        this.source = source;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        VersionUpdateManager manager = new VersionUpdateManager(this.owner.context, this.owner.activity);
        String url = this.source.author;
        // updateMode is set before execute, and the task receives the file name tmp.apk followed
        // by the URL.
        manager.updateMode = 2;
        new ApkDownloadTask(manager, (byte) 0).execute(new String[]{"tmp.apk", url});
        this.dialog.dismiss();
    }
}
