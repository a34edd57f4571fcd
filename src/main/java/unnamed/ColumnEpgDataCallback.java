package unnamed;

import galmevel.fragments.ColumnEpgFragment;

import java.util.ArrayList;

/**
 * 频道列表加载回调
 */
public final class ColumnEpgDataCallback implements ChannelListListener {
	/**
	 * 更新列表
	 */
	public final void onChannelListLoaded(ArrayList arrayList) {
		// Replaces the list only when the fragment already has one, then refreshes the view on the
		// UI thread.
		if (ColumnEpgFragment.getColumnList(fragment) != null) {
			ColumnEpgFragment.setColumnList(fragment, arrayList);
			ColumnEpgFragment.getMainActivity(fragment).runOnUiThread(new ColumnEpgNotifyRunnable(this));
		}
	}

	
	public ColumnEpgDataCallback(ColumnEpgFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final ColumnEpgFragment fragment;

	

}
