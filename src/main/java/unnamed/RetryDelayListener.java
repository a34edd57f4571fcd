/*
 * Handles the button set with setOkButton in the case 5 purchase list: it queues message 16 on the
 * activity's handler after 30 seconds, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class RetryDelayListener implements View.OnClickListener {
    final VideoHandler outer;
    final BuyDialog dialog;

    RetryDelayListener(final VideoHandler videoHandler, final BuyDialog buyDialog) {
        outer = videoHandler;
        dialog = buyDialog;
    }

    @Override
    public final void onClick(final View view) {
        VideoActivity.getHandler(outer.activity).sendEmptyMessageDelayed(16, 30000L);
        dialog.dismiss();
    }
}
