/*
 * Reads the favorite channels from DbOperator in the background and binds them to the host's
 * channelAdapter on the main thread. A null or empty result shows the no-favorites prompt. The
 * edit button appears only for a non-empty list while the clear button is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class FavoriteLoadTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Raw list filled in doInBackground and read in onPostExecute, which AsyncTask runs
	 * afterwards.
	 */
	ArrayList favorites;
	final MyTvPanel host;

	private FavoriteLoadTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	FavoriteLoadTask(final MyTvPanel host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		favorites = DbOperator.getInstance().getFavChannels();
		if (favorites != null) {
			favorites.size();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);

		// If the host has no channelAdapter, the view is left as it was.
		if (host.channelAdapter != null) {
			// 若为空，显示提示文字
			if (favorites == null || favorites.size() == 0) {
				host.noInfoView.setVisibility(View.VISIBLE);
				host.noInfoView.setBackgroundDrawable(null);
				host.noInfoView.setText(host.context
						.getString(R.string.nofavinfo));
			} else {
				host.noInfoView.setVisibility(View.GONE);
			}
			// The adapter is given the result even when it is null or empty, so stale rows from an
			// earlier load are replaced.
			host.channelAdapter.setItems(favorites);
			host.channelAdapter.notifyDataSetChanged();

			// 更新下拉菜单
			if (favorites != null
					&& favorites.size() != 0
					&& host.clearButton.getVisibility() != View.VISIBLE) {
				host.editButton.setVisibility(View.VISIBLE);
			} else {
				host.editButton.setVisibility(View.GONE);
			}
		}
	}

}
