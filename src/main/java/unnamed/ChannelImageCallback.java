/*
 * Handles images loaded for a channel's video info (request type 4). When they belong to the
 * channel currently shown and are non-empty, they replace the controller's drawables and message
 * 10015 is sent. The application settings are then asked to update the channel flag with the
 * info's timestamp. When that returns false, the "cnl_loading_<index>" cache file is removed.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import galmevel.player.camera.GalmevelApplication;

final class ChannelImageCallback implements DrawableCallback {
    final VideoAdvertController controller;

    ChannelImageCallback(VideoAdvertController videoAdvertController) {
        this.controller = videoAdvertController;
    }

    public final void onDrawablesLoaded(int i, Object obj, Drawable[] drawableArr) {
        if (i == 4 && obj != null) {
            VideoInfo videoInfo = (VideoInfo) obj;
            if (videoInfo.index == controller.currentChannel.index && drawableArr != null && drawableArr.length != 0) {
                controller.drawables = drawableArr;
                controller.handler.sendEmptyMessage(10015);
            }
            if (!((GalmevelApplication) controller.activity.getApplication()).getSettings().updateChannelFlag(videoInfo, videoInfo.timestamp)) {
                controller.statsReporter.removeFile("cnl_loading_" + videoInfo.index);
            }
        }
    }
}
