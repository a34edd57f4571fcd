/*
 * On the UI thread, replaces the home channel items with a freshly parsed network list and shows
 * the channel gallery. If a channel selection is pending, it asks the handler to apply it.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class ChannelListUpdateRunnable implements Runnable {
	final ChannelResponseListener home ;
	final ArrayList channels ;
	
	ChannelListUpdateRunnable(ChannelResponseListener listener, ArrayList list){
		home = listener ;
		channels = list ;
	}
	@Override
	public void run() {
        home.home.clearChannels();
        home.home.updateChannelItems(channels);
        home.home.channelGallery.setVisibility(View.VISIBLE);
        home.home.channelAdapter.notifyDataSetChanged();
        if (home.home.loadPending) {
            home.home.handler.sendEmptyMessage(2);
        }
	}

}
