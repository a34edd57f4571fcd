/*
 * Dismisses whatever dialog the handler's panel holds when clicked; the dialog is looked up on
 * each click, not stored here.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog for a repeated Sina follow (905).
 */
final class SinaFollowRepeatDismissListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    SinaFollowRepeatDismissListener(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        handler.panel.dialog.dismiss();
    }
}
