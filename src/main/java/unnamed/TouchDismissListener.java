/*
 * Touch listener that closes every tip popup of its manager on any touch event, returning false so
 * the touch is not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
    final TipPopupManager manager;
    TouchDismissListener(TipPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.manager.dismissAll();
        return false;
    }
}
