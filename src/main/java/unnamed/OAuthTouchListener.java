/*
 * Attached to the login overlay. Returning true for every touch consumes it, so nothing under the
 * panel receives it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class OAuthTouchListener implements View.OnTouchListener {
    final OAuthController owner;

    OAuthTouchListener(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final boolean onTouch(View v,
            MotionEvent event) {
        return true;
    }
}
