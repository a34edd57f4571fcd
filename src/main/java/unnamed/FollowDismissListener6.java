package unnamed;

import android.view.View;

/**
 * Closes the dialog for a repeated QQ follow (908).
 */
final class FollowDismissListener6 implements View.OnClickListener {

    final LoginPanelHandler handler;

    FollowDismissListener6(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        handler.panel.dialog.dismiss();
    }
}
