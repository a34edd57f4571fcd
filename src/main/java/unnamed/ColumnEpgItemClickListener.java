/*
 * Item click handler for the episode list that starts playback of the row's channel through the
 * main activity. It relies on the adapter's isEnabled, so only rows drawn in the playing state
 * respond. Date header rows, which have no program, are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.ColumnEpgFragment;

/**
 * 列表点击事件监听
 * 点击正在播放的剧集后打开对应频道
 */
public final class ColumnEpgItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 剧集列表点击后，打开对应频道
	 */
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		if (ColumnEpgFragment.getAdapter(fragment).isEnabled(position)) {
			ProgramState item = (ProgramState) ColumnEpgFragment.getAdapter(fragment).getItem(position);
			if (item.program != null) {
				ColumnEpgFragment.getMainActivity(fragment).playChannel(item.program);
				return;
			}
		}
	}

	public ColumnEpgItemClickListener(ColumnEpgFragment fragment) {
		super();
		this.fragment = fragment;
	}
	final ColumnEpgFragment fragment;
}
