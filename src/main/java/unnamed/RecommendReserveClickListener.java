/*
 * Toggles a reservation for one programme row. It asks the database for a reserve matching the
 * program's index and the start time given at bind time, and cancels it through the reserve store
 * when found. Otherwise it adds a new one wrapping the row's ProgramState. Either way it then
 * toasts the outcome and redraws the gallery.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import galmevel.player.camera.R;

final class RecommendReserveClickListener implements View.OnClickListener {
	final RecommendAdapter adapter;
	final VideoInfo program;
	final long startTime;
	final ProgramState item;

	RecommendReserveClickListener(RecommendAdapter recommendadapter,
			VideoInfo program, long startTime, ProgramState item) {
		adapter = recommendadapter;
		this.program = program;
		this.startTime = startTime;
		this.item = item;
	}

	/**
	 * Toggles the reservation: a true result from removeReserve means it existed and is now
	 * removed, otherwise a new one is added.
	 */
	public final void onClick(View view) {

		// The index and start time form the key, and the cancel below uses that same pair.
		if (DbOperator.getInstance().hasReserve(program.index,
				startTime)) {
			adapter.panel.reserveStore.cancelReserve(program.index,
					startTime);
			Toast.makeText(
					adapter.panel.context,
					adapter.panel.context.getResources().getString(
							R.string.delpre_sucess), Toast.LENGTH_SHORT).show();
		} else {
			TimedRef reserve = new TimedRef();
			// The reservation is stamped with the click time, not the program start time.
			reserve.time = System.currentTimeMillis();
			// Holds the row's ProgramState as it was when the listener was made.
			reserve.ref = item;
			adapter.panel.reserveStore.addReserve(reserve);
			Toast.makeText(
					adapter.panel.context,
					adapter.panel.context.getResources().getString(
							R.string.addpre_sucess), Toast.LENGTH_SHORT).show();
		}
		// Redraws the whole gallery so the row's reserve icon reflects the new state.
		adapter.panel.galleryAdapter.notifyDataSetChanged();
		
	}
}
