/*
 * Click listener for the standard-definition button; it passes level 0 to the static
 * VideoPlayerView.switchQuality with its player view.
 */
package unnamed;

import android.view.View;

/**
 * Switches to the standard-definition stream (URL level 0).
 */
final class QualityBiaoListener implements View.OnClickListener {
    final VideoPlayerView controller;

    QualityBiaoListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        VideoPlayerView.switchQuality(controller, 0);
    }
}
