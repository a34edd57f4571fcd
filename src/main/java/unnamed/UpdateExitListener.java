/*
 * Exit button of the update dialog: dismisses it and finishes the activity when updateMode is 1,
 * which is also the field's starting value.
 */
package unnamed;

import android.view.View;

final class UpdateExitListener implements View.OnClickListener {
    final UpdateCheckRunnable owner;
    final MessageDialog dialog;

    UpdateExitListener(UpdateCheckRunnable updateCheckRunnable, MessageDialog dialogBuilder) {
        this.owner = updateCheckRunnable;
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
