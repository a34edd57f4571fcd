/*
 * Click listener for the success dialog's button; it dismisses the panel's dialog and does nothing
 * else.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog for a successful QQ follow (906).
 */
final class QqFollowSuccessDismissListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    QqFollowSuccessDismissListener(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        handler.panel.dialog.dismiss();
    }
}
