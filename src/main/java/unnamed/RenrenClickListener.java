/*
 * Forwards a Renren button click to the view's renrenCallback when one is set; it is attached only
 * for login type 3.
 */
package unnamed;

import android.view.View;

final class RenrenClickListener implements View.OnClickListener {
    final WeiboLoginView view;

    RenrenClickListener(final WeiboLoginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (view.renrenCallback != null) {
            view.renrenCallback.onLogin();
        }
    }

}
