/*
 * Click listener for the high-definition button, passing level 1 to VideoPlayerView.switchQuality
 * along with its player view.
 */
package unnamed;

import android.view.View;

/**
 * Switches to the high-definition stream (URL level 1).
 */
final class QualityGaoListener implements View.OnClickListener {
    final VideoPlayerView controller;

    QualityGaoListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        VideoPlayerView.switchQuality(controller, 1);
    }
}
