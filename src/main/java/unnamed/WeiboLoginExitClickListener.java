/*
 * Passes an exit tap to the login view's exitCallback, which is read anew at each tap, so a
 * callback assigned after construction still takes effect.
 */
package unnamed;

import android.view.View;

/**
 * Forwards an exit button tap to exitCallback; a tap does nothing while exitCallback is null.
 */
final class WeiboLoginExitClickListener implements View.OnClickListener {
    final WeiboLoginView view;

    WeiboLoginExitClickListener(final WeiboLoginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (view.exitCallback != null) {
            view.exitCallback.onExit();
        }
    }

}
