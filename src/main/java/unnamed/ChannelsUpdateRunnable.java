/*
 * On the UI thread, copies a cached channel list into the gallery items and shows the gallery.
 * Handler message 2 then triggers any pending channel selection.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class ChannelsUpdateRunnable implements Runnable {
	final HomeController home ;
	final ArrayList channels ;
	ChannelsUpdateRunnable(HomeController controller, ArrayList list){
		this.home = controller ;
		this.channels = list ;
	}

	@Override
	public void run() {
        home.updateChannelItems(channels);
        home.channelGallery.setVisibility(View.VISIBLE);
        home.channelAdapter.notifyDataSetChanged();
        if (home.loadPending) {
            home.handler.sendEmptyMessage(2);
        }
	}

}
