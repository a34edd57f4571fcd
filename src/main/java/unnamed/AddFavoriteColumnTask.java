/*
 * Saves the panel's current item as a time-stamped reserve entry in the background. Then, on the
 * UI thread, it marks the favourite button selected and shows a toast.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import galmevel.player.camera.R;

final class AddFavoriteColumnTask extends AsyncTask {
	final RecommendPanel panel;

	private AddFavoriteColumnTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	/**
	 * The byte argument is ignored. It only gives this package-visible constructor a different
	 * signature from the private one.
	 */
	AddFavoriteColumnTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	protected final Object doInBackground(Object obj[]) {
		TimedRef ref = new TimedRef();
		// The time stamp is taken when the task runs, not when it was created.
		ref.time = System.currentTimeMillis();
		// currentItem is read on the background thread, so the saved item is whatever is current
		// when doInBackground runs.
		ref.ref = panel.currentItem;
		// Self-assignment, since ref.ref is currentItem; the item is saved as it is, with its
		// current epg.
		ref.ref.epg = panel.currentItem.epg;
		DbOperator.getInstance().addReserveSimple(ref);
		return null;
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute((Void) obj);
		// The selected icon and toast are shown without checking whether the insert succeeded.
		panel.favButton.setBackgroundResource(R.drawable.fav_part_selected);
		Toast.makeText(
				panel.context,
                panel.context.getString(R.string.addfavpart_sucess),
				0).show();
	}
}
