/*
 * Handler that closes one tip popup after a delay. TipPopupManager posts a HIDEWINDOW message
 * whose obj is the popup's map key, and this handler looks up that popup and dismisses it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

final class PopupDismissHandler extends Handler {
    final TipPopupManager manager;

    PopupDismissHandler(TipPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case TipPopupManager.HIDEWINDOW: {
            TipPopupManager manager = this.manager;
            // obj must be an Integer; show() stores guide.text in it, the same value used as the
            // popupWindows key.
            int key = (Integer) msg.obj;
            // The map is null after release(), so a message that arrives then is ignored.
            if (manager.popupWindows != null) {
                PopupWindow window = (PopupWindow) manager.popupWindows.get(key);
                if (window != null) {
                    window.dismiss();
                }
            }
            break;
        }
        }
    }
}
