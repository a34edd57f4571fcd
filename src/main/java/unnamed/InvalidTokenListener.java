/*
 * OK handler for the expired-token dialog (code 909). It clears session 1, closes panel.dialog and
 * empties the panel's content area.
 */
package unnamed;

import android.view.View;

final class InvalidTokenListener implements View.OnClickListener {

    final LoginPanelHandler handler;

    InvalidTokenListener(LoginPanelHandler loginpanelhandler) {
        handler = loginpanelhandler;
    }

    @Override
    public final void onClick(View view) {
        SocialAccountManager.getInstance().clearSession(this.handler.panel.context, 1);
        handler.panel.dialog.dismiss();
        handler.panel.showContent(null);
    }
}
