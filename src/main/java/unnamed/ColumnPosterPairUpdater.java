/*
 * UI-thread Runnable posted by ColumnDataCallback for the second program. It requests that
 * program's channel icon for the fragment's second icon view, with the default logo. Nothing is
 * requested when the category is still null.
 */
package unnamed;

import galmevel.fragments.ColumnFragment;

final class ColumnPosterPairUpdater implements Runnable {
	final ColumnDataCallback callback;
	final VideoInfo secondItem;
	final VideoInfo firstItem;
	public final void run() {
		if (secondItem.category != null) {
			ColumnFragment.getApp(callback.fragment).getRequestQueue().display(15, secondItem,
					ColumnFragment.getChannelIcon2(callback.fragment), 0,
					ColumnFragment.getDefaultLogo(callback.fragment));
		}
	}

	ColumnPosterPairUpdater(ColumnDataCallback callback2, VideoInfo item1, VideoInfo item2) {
		super();
		this.callback = callback2;
		this.firstItem = item1;
		this.secondItem = item2;
	}

	

}
