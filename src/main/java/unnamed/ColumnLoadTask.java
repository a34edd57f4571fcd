/*
 * Loads all "my column" entries from DbOperator off the main thread, then hands them to the host's
 * programmeAdapter on the main thread. A null or empty result shows the no-column prompt. The edit
 * button appears only when there are entries and the clear button is hidden.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class ColumnLoadTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Raw list filled in doInBackground and read in onPostExecute; AsyncTask runs those two steps
	 * in that order.
	 */
	ArrayList columns;
	final MyTvPanel host;

	private ColumnLoadTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	ColumnLoadTask(final MyTvPanel host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		columns = DbOperator.getInstance().getAllMyColumn();
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		// If the host has no programmeAdapter, nothing on screen changes.
		if (host.programmeAdapter != null) {
			// 若为空，显示提示文字
			if (columns == null || columns.size() == 0) {
				host.noInfoView.setVisibility(View.VISIBLE);
				host.noInfoView.setBackgroundDrawable(null);
				host.noInfoView.setText(host.context
						.getString(R.string.nocolumn));
			} else {
				host.noInfoView.setVisibility(View.GONE);
			}
			// A null result is passed on as well, and ColumnAdapter treats it as an empty list.
			host.programmeAdapter.setItems(columns);
			host.programmeAdapter.notifyDataSetChanged();

			// 更新下拉菜单
			if (columns != null && columns.size() != 0
					&& host.clearButton.getVisibility() != View.VISIBLE) {
				host.editButton.setVisibility(View.VISIBLE);
			} else {
				host.editButton.setVisibility(View.GONE);
			}
		}
		super.onPostExecute(result);
	}

}
