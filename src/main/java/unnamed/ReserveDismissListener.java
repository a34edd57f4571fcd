/*
 * OK button of the already-recorded dialog shown by ReserveManager.addRecord; dismissing is all it
 * does, so no record request is sent.
 */
package unnamed;

import android.view.View;

final class ReserveDismissListener implements View.OnClickListener {
    final ReserveManager reserveManager;
    final MessageDialog dialog;

    ReserveDismissListener(ReserveManager reserveManager, MessageDialog dialogBuilder) {
        this.reserveManager = reserveManager;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
