/*
 * Buy dialog button handler that starts a BuyCheckTask for the host's activity with no parameters
 * and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class ExecuteTaskDismissListener implements View.OnClickListener {
    final VideoHandler host;
    final BuyDialog dialog;

    ExecuteTaskDismissListener(VideoHandler host, BuyDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        new BuyCheckTask(host.activity, (byte) 0).execute(new Void[0]);
        dialog.dismiss();
    }
}
