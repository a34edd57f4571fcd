/*
 * Runs PlayerBase's control timers: message 1 hides visible controls, and message 2 refreshes
 * progress and reposts itself as long as the player is playing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ControlsHandler extends Handler {

  final PlayerBase controller;

  ControlsHandler(PlayerBase controller) {
    this.controller = controller;
  }

  @Override
  public final void handleMessage (Message msg) {
    switch (msg.what) {
    default:
      return;
    case 1:
      if ((this.controller.showing) && (this.controller.controlsView != null)) {
        this.controller.handler.removeMessages(2);
        this.controller.hide();
        this.controller.showing = false;
      }
      return;
    case 2: // 可见时才进入这个循环
      int intUpdate = this.controller.updateProgress();

      if ((this.controller.player == null) || (!this.controller.player.isPlaying())) break;

      Message newMsg = obtainMessage(2);
      // Aligns the next update to the next whole second of playback: at position 12350 the delay
      // is 650 ms, landing at 13000.
      sendMessageDelayed(newMsg, 1000 - intUpdate % 1000);
    }
  }
}
