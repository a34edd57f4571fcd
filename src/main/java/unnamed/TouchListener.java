/*
 * Touch listener that stamps lastActivityTime with the current milliseconds on every event and
 * returns true, which consumes the event so the view's own touch handling never sees it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the control bars count as activity and stay in the bars, so they do not reach the
 * activity's tap handling below.
 */
final class TouchListener implements View.OnTouchListener {
    final VideoPlayerView controller;

    TouchListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        controller.lastActivityTime = System.currentTimeMillis();
        return true;
    }
}
