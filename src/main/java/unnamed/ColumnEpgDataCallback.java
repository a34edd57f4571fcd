package unnamed;

import galmevel.fragments.ColumnEpgFragment;

import java.util.ArrayList;

/**
 * 频道列表加载回调
 */
public final class ColumnEpgDataCallback implements ListCallback {
	/**
	 * 更新列表
	 */
	public final void onList(ArrayList arrayList) {
		// Takes the list when one arrived, then refreshes the view on the UI thread.
		if (arrayList != null) {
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
