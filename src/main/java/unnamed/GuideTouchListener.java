/*
 * GuideOverlay's constructor sets this listener on the overlay's root view; it keeps a reference
 * to that overlay.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener
  implements View.OnTouchListener
{
  final GuideOverlay owner;

  GuideTouchListener(GuideOverlay owner)
  {
    this.owner = owner;
  }

  // 拦截所有触摸事件，不向下层传递
  public final boolean onTouch(View v, MotionEvent event)
  {
    return true;
  }
}
