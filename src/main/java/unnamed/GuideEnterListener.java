/*
 * Leaves the guide by hiding the overlay first and then calling its listener's onFinished, which
 * is skipped when no listener is set.
 */
package unnamed;

import android.view.View;

final class GuideEnterListener
  implements View.OnClickListener
{
  final GuideAdapter adapter;

  GuideEnterListener(GuideAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
    this.adapter.owner.setVisible(false);
    if (this.adapter.owner.listener != null)
      this.adapter.owner.listener.onFinished();
  }
}
