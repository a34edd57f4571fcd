/*
 * Forwards a click on the Sina button of WeiboLoginView to its sinaCallback; nothing happens while
 * that callback is null.
 */
package unnamed;

import android.view.View;

final class SinaClickListener implements View.OnClickListener {
    final WeiboLoginView view;

    SinaClickListener(final WeiboLoginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (view.sinaCallback != null) {
            view.sinaCallback.onLogin();
        }
    }

}
