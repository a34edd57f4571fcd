/*
 * Handler that rebuilds the player title for message 0 and ignores every other code, and also
 * ignores message 0 once the controller is finished.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 rebuilds the title from new EPG data on the UI thread.
 */
final class ViewHandler extends Handler {
    final VideoPlayerView controller;

    ViewHandler(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0 && !controller.finished) {
            controller.updateTitle();
        }
    }
}
