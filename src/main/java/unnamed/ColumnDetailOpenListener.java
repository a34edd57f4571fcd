/*
 * Click handler that opens a CnlDetailFragment for the VideoInfo fixed when the listener was
 * created. It pushes the new fragment onto the stack through the object returned by
 * ColumnFragment.getImageFetcher.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.CnlDetailFragment;
import galmevel.fragments.ColumnFragment;

/**
 * 详情打开监听类
 */
public final class ColumnDetailOpenListener implements
		View.OnClickListener {
	/**
	 * 点播详情页面面点击监听
	 */
	public final void onClick(View view) {
		CnlDetailFragment detailFragment = new CnlDetailFragment(
				ColumnFragment.getImageFetcher(fragment), item);
		ColumnFragment.getImageFetcher(fragment).pushFragment(
				detailFragment, null);
	}

	public ColumnDetailOpenListener(ColumnFragment columnFragment,
			VideoInfo item) {
		super();
		fragment = columnFragment;
		this.item = item;
	}

	final ColumnFragment fragment;
	final VideoInfo item;

}
