/*
 * Scroll listener that dismisses every tip popup of its manager whenever the view tree it is
 * registered on scrolls.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class ScrollDismissListener implements ViewTreeObserver.OnScrollChangedListener {
    final TipPopupManager manager;
    ScrollDismissListener(TipPopupManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onScrollChanged() {
        this.manager.dismissAll();
    }
}
