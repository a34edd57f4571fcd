/*
 * UI-thread step that runs after ColumnEpgLoadTask. With data, it copies the task's epgList into
 * the fragment's program list, refreshes the adapter, shows the guide and scrolls to today's
 * header. With no data, it shows a dialog whose button pops the fragment. The loading indicator is
 * hidden in both cases.
 */
package unnamed;

import galmevel.fragments.ColumnEpgFragment;
import galmevel.player.camera.R;

/**
 * 剧集列表更新
 */
final class ColumnEpgLoadedRunnable implements Runnable {
	final ColumnEpgLoadTask task;

	/**
	 * 剧集列表更新，无数据时弹出提示对话框
	 */
	public final void run() {
		if (task.epgList != null && task.epgList.size() != 0) {
			ColumnEpgFragment.getProgramList(task.fragment).clear();
			ColumnEpgFragment.getProgramList(task.fragment).addAll(task.epgList);
			ColumnEpgFragment.getAdapter(task.fragment).notifyDataSetChanged();
			ColumnEpgFragment.showGuide(task.fragment, ColumnEpgFragment.getApp(task.fragment).getStatsCollector());
			// The selection is set after notifyDataSetChanged, so todayIndex points into the
			// refreshed list.
			ColumnEpgFragment.getListView(task.fragment).setSelection(task.todayIndex);
		} else {
			ColumnEpgFragment.setDialog(task.fragment, new MessageDialog(ColumnEpgFragment.getMainActivity(task.fragment), 1, (byte) 0));
			ColumnEpgFragment.getDialog(task.fragment).setMessage(
					ColumnEpgFragment.getMainActivity(task.fragment).getString(R.string.recommend_info_null));
			ColumnEpgFragment.getDialog(task.fragment).setOkButton(
					ColumnEpgFragment.getMainActivity(task.fragment).getString(R.string.back),
					new ColumnEpgDialogRetryListener(this));
			ColumnEpgFragment.getDialog(task.fragment).show();
		}
		ColumnEpgFragment.getMainActivity(task.fragment).showLoading(false);
	}

	
	ColumnEpgLoadedRunnable(ColumnEpgLoadTask task) {
		super();
		this.task = task;
	}

}
