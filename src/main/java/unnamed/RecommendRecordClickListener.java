/*
 * Click listener for one programme row's record button: it hands the row's epg, program and slot,
 * with the panel's context and app, to the reserve store's addRecord.
 */
package unnamed;

import android.view.View;

final class RecommendRecordClickListener implements View.OnClickListener {
	final RecommendAdapter adapter;
	final ProgramState item;

	RecommendRecordClickListener(RecommendAdapter recommendadapter,
			ProgramState programinfo) {
		adapter = recommendadapter;
		item = programinfo;
	}

	/**
	 * Records the slot captured when the row was bound, even if the item has changed since.
	 */
	public final void onClick(View view) {
		
		adapter.panel.reserveStore.addRecord(
				adapter.panel.context,
				adapter.panel.app,
				item.epg,
				item.program,
				item.currentSlot);
	}
}
