/*
 * Forwards a click on the QQ button of WeiboLoginView to its qqCallback; nothing happens while
 * that callback is null.
 */
package unnamed;

import android.view.View;

final class QqClickListener implements View.OnClickListener {
    final WeiboLoginView view;

    QqClickListener(final WeiboLoginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (view.qqCallback != null) {
            view.qqCallback.onLogin();
        }
    }

}
