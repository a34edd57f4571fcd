/*
 * Buy dialog button handler that posts message 16 to the activity's handler after 30 seconds, half
 * the delay AdPlayCallback uses, and then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class DelayedMessageDismissListener implements View.OnClickListener {
    final VideoHandler host;
    final BuyDialog dialog;

    DelayedMessageDismissListener(VideoHandler host, BuyDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        VideoActivity.getHandler(host.activity).sendEmptyMessageDelayed(16, 30000L);
        dialog.dismiss();
    }
}
