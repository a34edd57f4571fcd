/*
 * OK button of the unknown-sources prompt: opens the system application settings for a result with
 * request code 20 and dismisses the dialog; the downloaded APK is not installed from here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

final class SettingsOpenListener implements View.OnClickListener {
    final ApkDownloadTask owner;
    final MessageDialog dialog;

    SettingsOpenListener(ApkDownloadTask apkDownloadTask, MessageDialog dialogBuilder) {
        this.owner = apkDownloadTask;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
        if (owner.owner.activity != null) {
            this.owner.owner.activity.startActivityForResult(intent, 20);
        }
        dialog.dismiss();
    }
}
