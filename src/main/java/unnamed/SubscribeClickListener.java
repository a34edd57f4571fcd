/*
 * Handles a tap on the subscribe control by packing the fragment's channel and next program into a
 * reservation stamped with the current time. The reservation also gets a Topic whose id and name
 * come from that program's programId and playUrl. Its parts are then handed to the app's reserve
 * manager, and the next program must be non-null.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.CnlDetailFragment;

/**
 * 预约点击事件监听器
 *
 */
public final class SubscribeClickListener implements View.OnClickListener {

	/**
	 * 持有详情页面的fragment
	 */
	final CnlDetailFragment fragment;

	/**
	 * 构造函数
	 * @param instance
	 */
	public SubscribeClickListener(CnlDetailFragment instance) {
		fragment=instance;
	}

	@Override
	public final void onClick(View view) {
		TimedRef reserve = new TimedRef();
		reserve.time = System.currentTimeMillis();
		reserve.ref = new ProgramState();
		reserve.ref.program = CnlDetailFragment.getChannel(fragment);
		reserve.ref.currentSlot = CnlDetailFragment.getNextProgram(fragment);
		reserve.ref.epg = new Topic();
		reserve.ref.epg.id = CnlDetailFragment.getNextProgram(fragment).programId;
		reserve.ref.epg.name = CnlDetailFragment.getNextProgram(fragment).playUrl;
		CnlDetailFragment.getApp(fragment).getReserveManager().addRecord(
				CnlDetailFragment.getMainActivity(fragment),
				CnlDetailFragment.getApp(fragment),
				reserve.ref.epg,
				reserve.ref.program, reserve.ref.currentSlot);
	}

}
