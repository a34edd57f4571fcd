/*
 * Runs on the UI thread after ColumnEpgDataCallback stores a new column list. It refreshes the
 * episode adapter and then shows the guide with the app's stats collector.
 */
package unnamed;

import galmevel.fragments.ColumnEpgFragment;

/**
 * 点播列表刷新
 */
final class ColumnEpgNotifyRunnable implements Runnable {
	/**
	 * 点播剧集列表刷新
	 */
	public final void run() {
		ColumnEpgFragment.getAdapter(task.fragment).notifyDataSetChanged();
		ColumnEpgFragment.showGuide(task.fragment, ColumnEpgFragment.getApp(task.fragment).getStatsCollector());
	}

	
	ColumnEpgNotifyRunnable(ColumnEpgDataCallback task) {
		super();
		this.task = task;
	}

	final ColumnEpgDataCallback task;

	

}
