package unnamed;

import android.view.View;

/**
 * Forwards an exit button tap to exitCallback; a tap does nothing while exitCallback is null.
 */
final class ExitClickListener2 implements View.OnClickListener {
    final WeiboLoginView view;

    ExitClickListener2(final WeiboLoginView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (view.exitCallback != null) {
            view.exitCallback.onExit();
        }
    }

}
