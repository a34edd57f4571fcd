/*
 * Each tap flips the view's selected state and resizes the engine's play view. Selecting passes 0,
 * 0; deselecting passes the player's video width and height, and does nothing more when the engine
 * has no player.
 */
package unnamed;

import android.view.View;

/**
 * Toggles the picture between filling the screen and keeping the video's aspect ratio.
 */
final class ZoomClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    ZoomClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (!(controller.player instanceof VideoEngine)) {
            return;
        }
        VideoEngine engine = (VideoEngine) controller.player;
        boolean fill = !v.isSelected();
        v.setSelected(fill);
        if (fill) {
            engine.playView.setSize(0, 0);
        } else if (engine.player != null) {
            engine.playView.setSize(engine.player.getVideoWidth(), engine.player.getVideoHeight());
        }
    }
}
