/*
 * Click listener that dismisses panel.dialog through the handler; since the field is read on
 * click, it closes whichever dialog the panel holds then.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog for a successful Sina follow (903).
 */
final class SinaFollowSuccessDismissListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    SinaFollowSuccessDismissListener(LoginPanelHandler loginPanelHandler) {
        this.handler = loginPanelHandler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.panel.dialog.dismiss();
    }
}
