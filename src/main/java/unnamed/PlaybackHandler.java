/*
 * Drives AudioControlPanel's timed UI updates on this handler's thread through three message
 * codes: hiding the controls, refreshing the timeline, and ticking the elapsed-time label.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PlaybackHandler extends Handler {
	final AudioControlPanel player;
	PlaybackHandler(AudioControlPanel player) {
        this.player = player;
    }
	
	@Override
	public final void handleMessage(Message msg) {
        int w;
        switch (msg.what) {
        case 1: // hide audio control
            // Acts only while a hide is scheduled and the button exists. Pending message 2 is
            // removed and then resent, so one immediate timeline refresh follows the hide.
            if (player.hideScheduled && player.playPauseButton != null) {
                player.uiHandler.removeMessages(2);
                player.playPauseButton.setVisibility(View.GONE);
                player.hideControls();
                player.uiHandler.sendEmptyMessage(2);
            }
            break;
        case 2: // update play timeline every 1s
            player.uiHandler.removeMessages(2);
            w = player.refreshPosition();
            // Aligns the next refresh with a multiple of 1000: if refreshPosition returns 2350,
            // then 2350 % 1000 is 350 and the delay is 650 ms.
            sendEmptyMessageDelayed(2, 1000 - w % 1000);
            break;
        case 3: // refresh the elapsed time each second until stopped
        	player.timeText.setText(AudioControlPanel.formatTime(player, (int)player.playedMillis));
        	player.playedMillis += 1000L;
        	player.refreshPlayState();
            // Rescheduling stops once notStarted is set, and playedMillis then keeps the last
            // value it reached.
            if (!player.notStarted) {
                player.uiHandler.sendEmptyMessageDelayed(3, 1000);
            }
            break;
        }
    }
}
