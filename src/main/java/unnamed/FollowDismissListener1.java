package unnamed;

import android.view.View;

/**
 * Closes the dialog for a successful Sina follow (903).
 */
final class FollowDismissListener1 implements View.OnClickListener {

    final LoginPanelHandler handler;

    FollowDismissListener1(LoginPanelHandler loginPanelHandler) {
        this.handler = loginPanelHandler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.panel.dialog.dismiss();
    }
}
