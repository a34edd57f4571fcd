/*
 * Button handler for the no-data dialog raised by ColumnEpgLoadedRunnable. It pops the current
 * fragment and then dismisses the dialog stored on the load task's fragment.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnEpgFragment;

final class ColumnEpgDialogRetryListener implements View.OnClickListener {
	final ColumnEpgLoadedRunnable updater;

	/**
	 * 剧集列表无数据，点击返回后返回上一层并关闭对话框
	 */
	public final void onClick(View view) {
		ColumnEpgFragment.getInfo(updater.task.fragment).popFragment();
		ColumnEpgFragment.getDialog(updater.task.fragment).dismiss();
	}

	
	ColumnEpgDialogRetryListener(ColumnEpgLoadedRunnable updater) {
		super();
		this.updater = updater;
	}

}
