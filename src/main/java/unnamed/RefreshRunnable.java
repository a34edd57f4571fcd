/*
 * Posted through rootLayout, it reloads the EPG reference, redraws the channel gallery, writes a
 * one-based position counter and returns focus to the root layout.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class RefreshRunnable implements Runnable {
	final HomeController home ;
	
	RefreshRunnable(HomeController controller ){
		this.home = controller ;
	}

	@Override
	public void run() {
        home.jsonRef = home.app.getEpgUpdateManager().getEpgData();
        home.channelGallery.setVisibility(View.VISIBLE);
        home.channelAdapter.notifyDataSetChanged();
        if (home.channelItems == null || home.channelItems.size() <= 0) {
            home.channelCount.setText("");
        } else {
            TextView countView = home.channelCount;
            StringBuilder stringBuilder = new StringBuilder();
            // The counter is the selected index plus one over the total; for example, the third of
            // 12 channels shows 3/12, and an empty list shows nothing.
            stringBuilder.append(home.channelGallery.getSelectedItemPosition() + 1);
            stringBuilder.append("/");
            stringBuilder.append(home.channelItems.size());
            countView.setText(stringBuilder.toString());
        }
        home.rootLayout.requestFocus();
	}

}
