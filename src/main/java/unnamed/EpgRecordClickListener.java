/*
 * Record button handler for an upcoming episode row; ColumnEpgAdapter attaches it only when the
 * slot is cached. It wraps the row in a TimedRef with the current time and calls addRecord with
 * the main activity, the app and the row's epg, program and current slot.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.ColumnEpgFragment;

final class EpgRecordClickListener implements View.OnClickListener {
	final ColumnEpgAdapter adapter;
	final ProgramState item;
	public final void onClick(View view) {
		TimedRef timedRef = new TimedRef();
		timedRef.time = System.currentTimeMillis();
		timedRef.ref = item;
		ColumnEpgFragment.getApp(adapter.fragment).getReserveManager().addRecord(
				ColumnEpgFragment.getMainActivity(adapter.fragment), ColumnEpgFragment.getApp(adapter.fragment),
				timedRef.ref.epg, timedRef.ref.program, timedRef.ref.currentSlot); 
	}

   

	EpgRecordClickListener(ColumnEpgAdapter adapter2, ProgramState item2) {
		super();
		this.adapter = adapter2;
		this.item = item2;
	}

}
