/*
 * Cancel button handler for the login panel: dismiss hides it, detaches the web view and notifies
 * any cancel listener.
 */
package unnamed;

import android.view.View;

final class OAuthCancelClickListener implements View.OnClickListener {
    final OAuthController owner;

    OAuthCancelClickListener(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
