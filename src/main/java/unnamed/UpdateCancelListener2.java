package unnamed;

import android.content.DialogInterface;

public final class UpdateCancelListener2 implements DialogInterface.OnClickListener {
    final LibUpdater updater;

    public UpdateCancelListener2(LibUpdater updater) {
        this.updater = updater;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.updater.cancelled = true;
        this.updater.resultHandler.sendEmptyMessage(1111);
    }
}
