/*
 * Removes the panel's current programme from the reservations on a background thread, then on the
 * UI thread resets the favourite button image and shows a short toast. The epg id is read when the
 * task runs, not when it is created.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import galmevel.player.camera.R;

final class RemoveFavoriteColumnTask extends AsyncTask {
	final RecommendPanel panel;

	private RemoveFavoriteColumnTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	/**
	 * The byte is ignored; this constructor only forwards to the private one.
	 */
	RemoveFavoriteColumnTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	protected final Object doInBackground(Object obj[]) {
		// Removes by epg id, so every stored entry with that id goes.
		DbOperator.getInstance().removeReserveById(
				panel.currentItem.epg.id);
		return null;
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute(obj);
		// The icon is reset whatever the removal result.
		panel.favButton.setBackgroundResource(R.drawable.fav_part);
		Toast.makeText(
				panel.context,
                panel.context.getString(R.string.delfavpart_sucess),
				Toast.LENGTH_SHORT).show();
	}

}
