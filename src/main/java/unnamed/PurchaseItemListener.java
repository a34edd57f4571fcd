/*
 * Choosing any row of the purchase list acts like cancel: position and id are ignored, message 6
 * goes to the activity's handler and the list dialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.MediaPlay.VideoActivity;

final class PurchaseItemListener implements AdapterView.OnItemClickListener {
    final BuyDialog dialog;
    final VideoHandler outer;

    PurchaseItemListener(VideoHandler videoHandler, BuyDialog buyDialog) {
        outer = videoHandler;
        dialog = buyDialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        VideoActivity.getHandler(outer.activity).sendEmptyMessage(6);
        dialog.dismiss();
    }
}
