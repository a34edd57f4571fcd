/*
 * Clears the recently watched list. The database call runs on a background thread, then the UI
 * thread shows a toast, shows the no-recent-info text and empties recentAdapter.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import galmevel.player.camera.R;

final class ClearRecentTask extends AsyncTask<Void, Void, Void> {
	final MyTvPanel panel;

	private ClearRecentTask(MyTvPanel panel) {
		this.panel = panel;
	}

	/**
	 * The byte argument is not read; it only gives the package a constructor to call.
	 */
	ClearRecentTask(MyTvPanel panel, byte unused) {
		this(panel);
	}

	@Override
	protected final Void doInBackground(Void[] result) {
		DbOperator.getInstance().hasFavorites();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		Toast.makeText(this.panel.context, this.panel.context.getString(R.string.alreadyclear), Toast.LENGTH_LONG).show();
		this.panel.noInfoView.setVisibility(View.VISIBLE);
		this.panel.noInfoView.setBackgroundDrawable(null);
		this.panel.noInfoView.setText(this.panel.context.getString(R.string.norencentinfo));
		// setItems(null) also empties checkedItems, and getCount drops to 0.
		this.panel.recentAdapter.setItems(null);
		this.panel.recentAdapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
