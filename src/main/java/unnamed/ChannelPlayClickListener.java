/*
 * Routes a play tap from the channel detail fragment to the main activity. It reaches the
 * activity, the application's EPG loader and the channel through CnlDetailFragment's static
 * accessors.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.CnlDetailFragment;

/**
 * 播放按钮点击监听器类
 *
 */
public final class ChannelPlayClickListener implements View.OnClickListener {

	/**
	 * 持有详情页面的fragment
	 */
	final CnlDetailFragment fragment;
	/**
	 * 构造方法
	 * @param f
	 */
	public ChannelPlayClickListener(CnlDetailFragment f) {
		fragment=f;
	}

	/**
	 * 监听器实现方法
	 */
	@Override
	public final void onClick(View v) {
		//显示加载
		CnlDetailFragment.getMainActivity(fragment).showLoading(true);
		//取消未完成的请求
		CnlDetailFragment.getApp(fragment).getEpgLoader().clearQueues();
		//播放
		CnlDetailFragment.getMainActivity(fragment).playChannel(CnlDetailFragment.getChannel(fragment));
	}

}
