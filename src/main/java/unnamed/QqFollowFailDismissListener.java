/*
 * Click listener for the failed-follow dialog's button; it reaches the dialog through the
 * handler's panel and dismisses it.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog for a failed QQ follow (907).
 */
final class QqFollowFailDismissListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    QqFollowFailDismissListener(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        handler.panel.dialog.dismiss();
    }
}
