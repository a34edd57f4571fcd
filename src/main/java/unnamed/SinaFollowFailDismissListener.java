/*
 * Click listener that closes the dialog held by the handler's panel, reading it at click time
 * rather than at construction.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog for a failed Sina follow (904).
 */
final class SinaFollowFailDismissListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    SinaFollowFailDismissListener(LoginPanelHandler loginPanelHandler) {
        this.handler = loginPanelHandler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.panel.dialog.dismiss();
    }
}
