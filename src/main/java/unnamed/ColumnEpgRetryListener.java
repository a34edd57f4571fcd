/*
 * Dialog button handler that pops the current fragment and then dismisses the dialog held by the
 * ColumnEpgFragment. It takes the fragment directly rather than through a load task.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnEpgFragment;

/**
 * 点播剧集列表对话框按钮监听类
 */
public final class ColumnEpgRetryListener implements View.OnClickListener {
	/**
	 * 点击按钮后返回并关闭对话框
	 */
	public final void onClick(View view) {
		ColumnEpgFragment.getInfo(fragment).popFragment();
		ColumnEpgFragment.getDialog(fragment).dismiss();
	}

	
	public ColumnEpgRetryListener(ColumnEpgFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final ColumnEpgFragment fragment;

	

}
