/*
 * Key listener that closes every tip popup of its TipPopupManager when the back key is pressed
 * down; key-up events are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class KeyDismissListener implements View.OnKeyListener {
    final TipPopupManager manager;

    KeyDismissListener(TipPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                this.manager.dismissAll();
            }
        }
        // Returns false even after dismissing, so the key event is not consumed and other handlers
        // still receive it.
        return false;
    }
}
