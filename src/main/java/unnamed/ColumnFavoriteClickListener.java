/*
 * Click handler for the first featured program. When isLive1 reports it live, the handler shows
 * loading, clears the EPG loader's queues and starts a LaunchMediaUrlTask for the item. Otherwise
 * it toggles the first program's reservation through the fragment.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

/**
 * 第一个节目的点击监听：可播放时获取播放地址，否则切换预约
 */
public final class ColumnFavoriteClickListener implements
		View.OnClickListener {
	public final void onClick(View view) {
		if (ColumnFragment.isLive1(fragment)) {
			ColumnFragment.getHostActivity(fragment).showLoading(true);
			ColumnFragment.getApp(fragment).getEpgLoader().clearQueues();
			LaunchMediaUrlTask mediaUrlTask = new LaunchMediaUrlTask(fragment.getActivity().getApplicationContext(),ColumnFragment.getHostActivity(fragment),item);
			mediaUrlTask.execute(new Void[0]);
		} else {
			ColumnFragment.toggleReserve1(fragment);
		}
	}
	public ColumnFavoriteClickListener(ColumnFragment fragment, VideoInfo item) {
		super();
		this.fragment = fragment;
		this.item = item;
	}
	final ColumnFragment fragment;
	final VideoInfo item;

	

}
