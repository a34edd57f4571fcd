/*
 * Set on WeiboLoginView's root layout, so that while the panel is visible no touch on it reaches
 * the views below.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 吃掉触摸事件
 */
final class TouchConsumer implements View.OnTouchListener {
    final WeiboLoginView view;

    TouchConsumer(final WeiboLoginView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {

        return true;
    }

}
