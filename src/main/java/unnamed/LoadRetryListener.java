/*
 * Button handler for the empty-data dialog shown by CnlDetailLoadTask. It pops the detail fragment
 * and then dismisses the dialog stored on that task's fragment.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.CnlDetailFragment;

/**
 * 频道详情无数据时对话框按钮监听
 */
final class LoadRetryListener implements View.OnClickListener {
	final CnlDetailLoadTask task;

	/**
	 * 返回按钮点击监听：返回并关闭对话框
	 * @see CnlDetailLoadTask#onPostExecute(Void)
	 */
	public final void onClick(View view) {
		CnlDetailFragment.getInfo(task.fragment).popFragment();
		CnlDetailFragment.getDialog(task.fragment).dismiss();
	}

	LoadRetryListener(CnlDetailLoadTask task) {
		this.task = task;
	}
}
