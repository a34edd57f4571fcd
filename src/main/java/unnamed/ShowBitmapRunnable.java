/*
 * Runnable that hands a bitmap and its raw data to the player view's control panel and refreshes
 * the share panel only when setImage returns true; nothing happens while controlPanel is null.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Puts the share image into the share panel on the UI thread and lays the panel out again.
 */
final class ShowBitmapRunnable implements Runnable {
    final VideoPlayerView controller;
    final Bitmap bitmap;
    final RawData data;

    ShowBitmapRunnable(VideoPlayerView controller, Bitmap bitmap, RawData data) {
        this.controller = controller;
        this.bitmap = bitmap;
        this.data = data;
    }

    @Override
    public final void run() {
        if (controller.controlPanel != null && controller.controlPanel.setImage(bitmap, data)) {
            controller.updateSharePanel();
        }
    }
}
