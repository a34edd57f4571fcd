/*
 * Looks up in the database whether the first given program's current slot is already reserved,
 * then switches the panel's list button between the reserved and the unreserved background.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

final class ReserveStateTask extends AsyncTask {
	final RecommendPanel panel;

	private ReserveStateTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	ReserveStateTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	protected final Object doInBackground(Object[] params) {

		ProgramState items[] = (ProgramState[]) params;

		// The result passes from the background thread to onPostExecute through the panel's
		// unusedFlag field.
		panel.unusedFlag = DbOperator.getInstance()
				.hasReserve(items[0].program.index, items[0].currentSlot.size);
		return null;
	}

	protected final void onPostExecute(Object amap) {
		super.onPostExecute(amap);
		if (panel.unusedFlag)
			panel.listButton.setBackgroundResource(R.drawable.reserve_selected);
		else
			panel.listButton.setBackgroundResource(R.drawable.reserve);
	}

}
