package unnamed;

import android.view.View;

final class DownloadFailDismissListener implements View.OnClickListener {
    final ApkDownloadTask owner;
    final DialogBuilder dialog;

    DownloadFailDismissListener(ApkDownloadTask apkDownloadTask, DialogBuilder dialogBuilder) {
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
