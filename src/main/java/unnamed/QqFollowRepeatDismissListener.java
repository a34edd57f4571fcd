/*
 * Click listener for the repeated-follow dialog's button; the handler's panel owns the dialog it
 * dismisses, and nothing else changes.
 */
package unnamed;

import android.view.View;

/**
 * Closes the dialog for a repeated QQ follow (908).
 */
final class QqFollowRepeatDismissListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    QqFollowRepeatDismissListener(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        handler.panel.dialog.dismiss();
    }
}
