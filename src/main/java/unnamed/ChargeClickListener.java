/*
 * Charge button of BuyCheckTask's low-credit dialog. It sends message 21 to the activity's handler
 * at once, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class ChargeClickListener
  implements View.OnClickListener
{
  final BuyCheckTask task;
  final BuyDialog dialog;

  ChargeClickListener(BuyCheckTask task, BuyDialog dialog)
  {
    this.task = task;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    VideoActivity.getHandler(this.task.activity).sendEmptyMessage(21);
    this.dialog.dismiss();
  }
}
