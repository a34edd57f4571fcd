/*
 * When the animation reports onDown, the clockwise image is swapped to smile2 and the button bar
 * background is hidden. Message 6 is then sent to the handler 400 ms later.
 */
package unnamed;

import galmevel.player.camera.R;

final class SmileAnimationListener implements AnimationCallback {
   final HomeController controller;

   SmileAnimationListener(HomeController controller) {
      this.controller = controller;
   }

   public final void onDown() {
      this.controller.clockwiseImage.setImageResource(R.drawable.smile2);
      this.controller.btnBarBg.setVisibility(4);
      this.controller.handler.sendEmptyMessageDelayed(6, 400L);
   }
}
