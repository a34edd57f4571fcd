/*
 * Cancel button of the update dialog, used when the session's updateCount is 0: dismisses it and,
 * if the activity is a MainActivity, calls stopMenuHelper; any other activity is left as it is.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

final class UpdateCancelListener implements View.OnClickListener {
    final UpdateCheckRunnable owner;
    final MessageDialog dialog;

    UpdateCancelListener(UpdateCheckRunnable updateCheckRunnable, MessageDialog dialogBuilder) {
        this.owner = updateCheckRunnable;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (owner.owner.activity != null && (owner.owner.activity instanceof MainActivity)) {
            ((MainActivity) owner.owner.activity).stopMenuHelper();
        }
    }
}
