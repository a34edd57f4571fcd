/*
 * Delivers a parsed channel-detail list and its token to the detail panel on the UI thread,
 * dropping both if the panel is no longer showing.
 */
package unnamed;

import java.util.ArrayList;

final class DetailUpdateRunnable implements Runnable {
	final ChannelResponseListener home ;
	final ArrayList channels ;
	final Token detail;
	
	DetailUpdateRunnable(ChannelResponseListener listener, ArrayList list, Token token){
		this.home = listener ;
		this.channels = list ;
		this.detail = token ;
	}

	@Override
	public void run() {
        if (home.home.detailPanel.isShowing()) {
            home.home.detailPanel.update(channels, detail);
        }
	}

}
