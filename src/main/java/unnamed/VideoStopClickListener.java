/*
 * Stops playback on tap when a player exists. It logs a "Stop" analytics event with the stream
 * base URL while holding the view's lock, closes the player, ends play tracking under "View" and
 * unregisters the channel advert. Each optional collaborator is skipped when null.
 */
package unnamed;

import android.view.View;

final class VideoStopClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    VideoStopClickListener(VideoPlayerView videoPlayerView) {
        this.controller = videoPlayerView;
    }

    public final void onClick(View view) {
        if (controller.player != null) {
            synchronized (controller) {
                if (!(controller.analytics == null || controller.streamBaseUrl == null)) {
                    try {
                        controller.analytics.trackEvent("VideoInterface", "Stop", controller.streamBaseUrl);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            controller.player.close();
            if (controller.statTracker != null) {
                controller.statTracker.stopPlay("View");
            }
            if (controller.channelAdvert != null) {
                controller.channelAdvert.unregister();
            }
        }
    }
}
