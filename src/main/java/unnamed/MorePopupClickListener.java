/*
 * Click action for a guide row with several programmes. Unless the data is dirty, it records the
 * click, builds the controller's popup from the programme list, and shows it at the clicked view's
 * screen position: above the row when it is near the screen bottom, below it otherwise.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class MorePopupClickListener implements View.OnClickListener {
    final EpgAdapter adapter;
    final ArrayList epgList;
    final int position;

    MorePopupClickListener(EpgAdapter adapter, ArrayList epgList, int position) {
        super();
        this.adapter = adapter;
        this.epgList = epgList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.owner.dataDirty) {

            if (adapter.owner.reporter != null) {
                adapter.owner.reporter.startPlay("More_Channels", "application", null);
            }

            int[] location = new int[2];
            // Fills the array with the x and then the y of the view's top-left corner in screen
            // pixels.
            v.getLocationOnScreen(location);
            DisplayMetrics metrics = new DisplayMetrics();
            adapter.owner.activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(metrics);

            // open the popup above the item when it sits near the bottom of the screen
            if (metrics.heightPixels - location[1] < 185) {
                // For example, on a 1920-pixel-high screen a row at y 1800 leaves 120 pixels,
                // which is under 185, so the popup uses the upward background at y 1635; a row at
                // y 600 gets the popup at y 635.
                adapter.owner.createPopup(epgList,
                        R.drawable.pop_background_up, position);
                adapter.owner.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        location[0], location[1] - 165);
            } else {
                adapter.owner.createPopup(epgList,
                        R.drawable.pop_background, position);
                adapter.owner.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY,
                        location[0], location[1] + 35);
            }
        }
    }
}
