/*
 * Loads the playable channels from DbOperator in the background and binds them to the host's
 * recentAdapter. A null or empty result shows the no-recent prompt. The edit button appears only
 * for a non-empty list while the clear button is hidden. The list view is invalidated after the
 * data changes so it redraws.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class RecommendLoadTask extends
		AsyncTask<Void, Void, Void> {

	/**
	 * Raw list filled in doInBackground and read in onPostExecute.
	 */
	ArrayList items;
	final MyTvPanel host;

	private RecommendLoadTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	RecommendLoadTask(final MyTvPanel host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		items = DbOperator.getInstance().getPlayableChannels();
		if (items != null) {
			items.size();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		// If the host has no recentAdapter, nothing on screen changes.
		if (host.recentAdapter != null) {
			// 若为空，显示提示文字
			if (items == null || items.size() == 0) {
				host.noInfoView.setVisibility(View.VISIBLE);
				host.noInfoView.setBackgroundDrawable(null);
				host.noInfoView.setText(host.context
						.getString(R.string.norencentinfo));
			} else {
				host.noInfoView.setVisibility(View.GONE);
			}
			host.recentAdapter.setItems(items);
			host.recentAdapter.notifyDataSetChanged();
			// Forces the list to redraw right after the adapter's data changes.
			host.listView.invalidate();

			// 更新下拉菜单
			if (items != null && items.size() != 0
					&& host.clearButton.getVisibility() != View.VISIBLE) {
				host.editButton.setVisibility(View.VISIBLE);
			} else {
				host.editButton.setVisibility(View.GONE);
			}
		}
		super.onPostExecute(result);
	}
}
