package unnamed;

import android.view.View;

/**
 * Closes the dialog for a failed QQ follow (907).
 */
final class FollowDismissListener5 implements View.OnClickListener {

    final LoginPanelHandler handler;

    FollowDismissListener5(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        handler.panel.dialog.dismiss();
    }
}
