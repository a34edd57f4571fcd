/*
 * Keeps a reference to its CameraGuideOverlay and answers every touch event with true, whatever
 * the action.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch on the guide root so that touches do not reach the views beneath it.
 */
final class CameraGuideTouchListener implements View.OnTouchListener {
    final CameraGuideOverlay guide;
    CameraGuideTouchListener(CameraGuideOverlay guide) {
        this.guide = guide;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true on the down event also claims the rest of the gesture, so the later move
        // and up events come here as well.
        return true;
    }
}
