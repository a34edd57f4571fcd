/*
 * Click listener for the super-definition button, passing level 2 to VideoPlayerView.switchQuality
 * along with its player view.
 */
package unnamed;

import android.view.View;

/**
 * Switches to the super-definition stream (URL level 2).
 */
final class QualityChaoListener implements View.OnClickListener {
    final VideoPlayerView controller;

    QualityChaoListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        VideoPlayerView.switchQuality(controller, 2);
    }
}
