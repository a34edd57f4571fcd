package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class GuideTouchListener
  implements View.OnTouchListener
{
  final GuideOverlay owner;

  GuideTouchListener(GuideOverlay paramGuideOverlay)
  {
    this.owner = paramGuideOverlay;
  }

  // 拦截所有触摸事件，不向下层传递
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning true consumes the event, including every tap, swipe and release.
    return true;
  }
}
