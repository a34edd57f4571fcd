/*
 * Toggles PlayerBase's controls on a tap: it hides them when they are shown or while the player is
 * UNPREPARED, and otherwise shows them and starts the progress loop.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

  final PlayerBase controller;

  TapGestureListener(PlayerBase controller) {
    this.controller = controller;
  }

  @Override
  public final boolean onSingleTapUp (MotionEvent ev)
  {
    // toggles the controls; they are only shown once the player has left the unprepared state
    if (this.controller.controlsView != null) {
      // controller.player must be non-null here whenever the controls are hidden.
      if ((this.controller.showing) || (this.controller.player.getState() == VideoEngine.UNPREPARED)) {
        this.controller.hide();
      } else {
        // Unlike PlayerBase.show, no auto-hide is scheduled, so controls shown by a tap stay until
        // something hides them.
        this.controller.controlsView.setVisibility(View.VISIBLE);
        this.controller.controlsView.requestFocus();
        this.controller.handler.sendEmptyMessage(2);
        this.controller.updateProgress();
        this.controller.showing = true;
      }
    }
    return true;
  }
}
