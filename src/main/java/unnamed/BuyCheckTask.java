/*
 * Buys a play ticket off the UI thread for the channel shown in VideoActivity. The background step
 * reads the user's credit, checks it against the channel's quality value, requests a ticket and
 * saves the returned record for the channel, then returns a status code. The UI step turns that
 * code into a handler message, a charge-or-wait dialog, or a failure prompt. The dialog's two
 * buttons, ChargeClickListener and DelayedRetryListener, reach the activity through this task's
 * activity field.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;
import galmevel.player.camera.R;

public final class BuyCheckTask extends AsyncTask
{
  /**
   * Also read by both dialog listeners to reach the activity's handler.
   */
  final VideoActivity activity;

  private BuyCheckTask(VideoActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored and only sets this constructor's signature apart from the private
   * one.
   */
  BuyCheckTask(VideoActivity activity, byte unused)
  {
    this(activity);
  }

  // 0: ticket bought, 1: not enough credit, 2: purchase failed
  @Override
  final protected Object doInBackground(Object[] params)
  {
    // A negative result counts as a failed lookup and falls through to code 2.
    int status = ApiClient.getUserCredit(VideoActivity.getApp(this.activity).getDeviceInfo().uid, VideoActivity.getApp(this.activity).getEpgLoader());
    if (status >= 0)
    {
      // The credit is cached on the device info before the comparison, so it is updated even when
      // the purchase is refused.
      VideoActivity.getApp(this.activity).getDeviceInfo().credit = status;
      // Credit must be at least the quality value: credit 3 against quality 5 gives 1, while 5
      // against 5 goes on to buy.
      if (status < VideoActivity.getChannelInfo(this.activity).quality)
        return Integer.valueOf(1);
      Record purchaseResult = PurchaseRequester.fetchPlayTicket(VideoActivity.getChannelInfo(this.activity), VideoActivity.getPlayerEngine(this.activity), VideoActivity.getApp(this.activity).getDeviceInfo(), VideoActivity.getApp(this.activity).getSystemInfo(), VideoActivity.getApp(this.activity).getEpgLoader());
      // A null record means the purchase failed, which also ends in code 2.
      if (purchaseResult != null)
      {
        VideoActivity.getApp(this.activity).getSettings().saveSignForChannel(purchaseResult, VideoActivity.getChannelInfo(this.activity));
        return Integer.valueOf(0);
      }
    }
    return Integer.valueOf(2);
  }

  @Override
  final protected void onPostExecute(Object result)
  {
    Integer code = (Integer)result;
    // Skips all UI work while the activity is closing, so no dialog or prompt opens on a finishing
    // screen.
    if (!VideoActivity.isClosing(this.activity))
    {
      switch (code.intValue())
      {
      case 0:
      {
        VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
        break;
      }
      case 1:
      {
        String message = this.activity.getString(R.string.buy_fail) + ": " + this.activity.getString(R.string.buy_error_credit);
        BuyDialog dialog = new BuyDialog(this.activity, 2);
        dialog.setOkButton(this.activity.getString(R.string.charge), new ChargeClickListener(this, dialog)).setCancelButton(this.activity.getString(R.string.cancle), new DelayedRetryListener(this, dialog)).setMessage(message).show();
        // The dialog cannot be dismissed with Back, so one of the two buttons must be pressed.
        dialog.setCancelable(false);
        break;
      }
      case 2:
      {
        CloudSync.showPrompt(this.activity, this.activity.getString(R.string.buy_fail));
        break;
      }
      default:
        break;
      }
      super.onPostExecute(code);
    }
  }
}
