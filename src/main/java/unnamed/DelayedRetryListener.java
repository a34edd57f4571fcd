/*
 * Cancel button of BuyCheckTask's low-credit dialog. It schedules message 16 on the activity's
 * handler 30000 ms (30 seconds) later, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class DelayedRetryListener
  implements View.OnClickListener
{
  final BuyCheckTask task;
  final BuyDialog dialog;

  DelayedRetryListener(BuyCheckTask task, BuyDialog dialog)
  {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    VideoActivity.getHandler(this.task.activity).sendEmptyMessageDelayed(16, 30000L);
    this.dialog.dismiss();
  }
}
