/*
 * Click handler for the first featured program. It wraps getProgram1 in a TimedRef stamped with
 * the current time, then passes the ref's epg, program and current slot to the reserve manager's
 * addRecord along with the host activity and app.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnFragment;

/**
 * 点播录像跳转监听
 */
public final class ColumnRecordClickListener implements
		View.OnClickListener {

	public final void onClick(View view) {
		TimedRef timedRef = new TimedRef();
		timedRef.time = System.currentTimeMillis();
		timedRef.ref = ColumnFragment.getProgram1(fragment);
		ColumnFragment.getApp(fragment).getReserveManager()
				.addRecord(ColumnFragment.getHostActivity(fragment),
						ColumnFragment.getApp(fragment),
						timedRef.ref.epg,
						timedRef.ref.program,
						timedRef.ref.currentSlot);

	}

	

	
	public ColumnRecordClickListener(ColumnFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final ColumnFragment fragment;




}
