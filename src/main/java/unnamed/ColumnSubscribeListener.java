/*
 * Click handler for the second featured program, mirroring ColumnFavoriteClickListener. When
 * isLive2 is true, it shows loading, clears the EPG loader queues and runs a LaunchMediaUrlTask
 * for the item; otherwise it toggles the second reservation. It passes the activity itself as the
 * context, not the application context.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

/**
 * 第二个节目的点击监听：可播放时获取播放地址，否则切换预约
 */
public final class ColumnSubscribeListener implements
		View.OnClickListener {
	public final void onClick(View view) {
		if (ColumnFragment.isLive2(fragment)) {
			ColumnFragment.getHostActivity(fragment).showLoading(true);
			ColumnFragment.getApp(fragment).getEpgLoader().clearQueues();
			LaunchMediaUrlTask task = new LaunchMediaUrlTask(fragment.getActivity(),ColumnFragment.getHostActivity(fragment),item);
			task.execute(new Void[0]);
		} else {
			ColumnFragment.toggleReserve2(fragment);
		}
	}

	
	public ColumnSubscribeListener(ColumnFragment fragment, VideoInfo item) {
		super();
		this.fragment = fragment;
		this.item = item;
		  
	}
	final ColumnFragment fragment;
	final VideoInfo item;
}
