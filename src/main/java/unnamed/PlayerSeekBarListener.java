/*
 * Connects the player controls' seek bar to the controller. A drag removes the handler's pending
 * message 2, and a release refreshes progress and queues it again. A user move either seeks the
 * player or snaps the bar back, depending on the controller's mode.
 */
package unnamed;

import android.widget.SeekBar;

final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final PlayerBase controller;

  PlayerSeekBarListener(PlayerBase controller) {
    this.controller = controller;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    this.controller.updateProgress();
    // Queues the message 2 that onStartTrackingTouch removed when the drag began.
    this.controller.handler.sendEmptyMessage(2);
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Pauses refreshing so updateProgress does not move the thumb during a drag.
    this.controller.handler.removeMessages(2);
  }

  /**
   * Only user drags seek. In mode 4, per-mille progress becomes ms: duration 200000 with progress
   * 250 seeks to 50000. Modes 2 and 5 snap the bar back to 0.
   */
  @Override
  public final void onProgressChanged (SeekBar sb, int progress, boolean fromUser)
  {
    if (!fromUser)
      return;

    long value=0;
    switch(controller.mode){
    default:break;
    case 4:
    if (controller.player != null) {
      // The long cast keeps the product in range: two hours is 7200000 ms, and times 1000 that is
      // past the int limit.
      value = (long) controller.player.getDuration() * progress / 1000L;
      controller.player.seekTo((int)value);
      if (controller.currentTimeView != null) {
        controller.currentTimeView.setText(controller.formatTime((int)value));
      }
    }
    break;
    case 2:
    case 5:
    if(controller.seekBar != null){
      controller.seekBar.setProgress(0);
    }
    break;
    }
  }
}
