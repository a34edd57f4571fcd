/*
 * UI-thread Runnable posted by ColumnDataCallback that requests the first program's channel icon
 * for the fragment's first icon view, with the default logo. It does so only when the category is
 * set.
 */
package unnamed;

import galmevel.fragments.ColumnFragment;

final class ColumnPosterUpdater implements Runnable {
	final ColumnDataCallback callback;
	final VideoInfo item;

	public final void run() {
		if (item.category != null) { 
			ColumnFragment.getApp(callback.fragment).getRequestQueue().display(15, item,
					ColumnFragment.getChannelIcon1(callback.fragment), 0,
					ColumnFragment.getDefaultLogo(callback.fragment));
		}
	}

	ColumnPosterUpdater(ColumnDataCallback callback, VideoInfo item) {
		super();
		this.callback = callback;
		this.item = item;
	}
}
