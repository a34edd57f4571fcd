/*
 * Dismisses the error dialog that AddRecordTask shows after a failed cloud record request; the
 * click does nothing else, and the task field is only held.
 */
package unnamed;

import android.view.View;

final class AddRecordDismissListener implements View.OnClickListener {
    final AddRecordTask task;
    final MessageDialog dialog;

    AddRecordDismissListener(AddRecordTask addRecordTask, MessageDialog dialogBuilder) {
        this.task = addRecordTask;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
