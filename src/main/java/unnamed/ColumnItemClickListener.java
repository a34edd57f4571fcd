/*
 * Routes a tap on a column list row to the detail fragment's info object, which is asked to show
 * the Topic at the tapped position; taps are ignored while the info object or column list is
 * missing or empty.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.CnlDetailFragment;

/**
 * 栏目列表项点击事件监听器
 * 
 */
public final class ColumnItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 持有详情页面的fragment
	 */
	final CnlDetailFragment fragment;

	/**
	 * 构造函数
	 * @param f
	 */
	public ColumnItemClickListener(CnlDetailFragment f) {
		fragment=f;
	}
	/**
	 * 条目选中监听器
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		//获取节目详情页面，节目集合不为空
		if (CnlDetailFragment.getInfo(fragment)==null
				|| CnlDetailFragment.getColumnList(fragment) == null
				|| CnlDetailFragment.getColumnList(fragment).size()<=0)
			return;
		//传入选中的栏目
		CnlDetailFragment.getInfo(fragment).showColumn(
				(Topic) CnlDetailFragment.getColumnList(fragment).get(position));
	}

}
