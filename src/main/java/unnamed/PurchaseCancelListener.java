/*
 * Cancel handler of the purchase list built in VideoHandler case 5: it sends message 6, the
 * confirmation dialog there, to the activity's handler, then dismisses the list.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class PurchaseCancelListener implements View.OnClickListener {
    final VideoHandler outer;
    final BuyDialog dialog;

    PurchaseCancelListener(VideoHandler videoHandler, BuyDialog buyDialog) {
        outer = videoHandler;
        dialog = buyDialog;
    }

    @Override
    public void onClick(View view) {
        VideoActivity.getHandler(outer.activity).sendEmptyMessage(6);
        dialog.dismiss();
    }
}
