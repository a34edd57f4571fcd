/*
 * Click handler for the second featured program. It wraps the program in a TimedRef stamped with
 * the current time, then calls the reserve manager's addRecord with the host activity, the app and
 * the ref's epg, program and current slot.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

/**
 * 第二个节目的点击监听
 */
public final class ColumnPlayClickListener implements
		View.OnClickListener {

	/**
	 * 打开第二个节目的录像
	 */
	public final void onClick(View view) {
		TimedRef timedRef = new TimedRef();
		timedRef.time = System.currentTimeMillis();
		timedRef.ref = ColumnFragment.getProgram2(fragment);
		ColumnFragment.getApp(fragment).getReserveManager()
				.addRecord(ColumnFragment.getHostActivity(fragment),
						ColumnFragment.getApp(fragment),
						timedRef.ref.epg,
						timedRef.ref.program,
						timedRef.ref.currentSlot);
	}

	public ColumnPlayClickListener(ColumnFragment columnFragment) {
		super();
		fragment = columnFragment;
	}

	final ColumnFragment fragment;
	
}
