package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * Loads the user's columns from the local database and refreshes the column list, the empty-state
 * hint and the menu button.
 */
final class ColumnLoadTask extends AsyncTask<Void, Void, Void> {

	ArrayList columns;
	final MyTvPage host;

	private ColumnLoadTask(final MyTvPage host) {
		super();
		this.host = host;
	}

	ColumnLoadTask(final MyTvPage host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		columns = DbOperator.getInstance().getAllMyColumn();
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		// Skipped entirely while the column adapter is null.
		if (host.columnAdapter != null) {
			// 若为空，显示提示文字
			if (columns == null || columns.size() == 0) {
				host.promptView.setVisibility(View.VISIBLE);
				host.promptView.setBackgroundDrawable(null);
				host.promptView.setText(host.context
						.getString(R.string.nocolumn));
			} else {
				host.promptView.setVisibility(View.GONE);
			}
			host.columnAdapter.setItems(columns);
			host.columnAdapter.notifyDataSetChanged();

			// 更新下拉菜单
			if (columns != null && columns.size() != 0
					&& host.deleteBar.getVisibility() != View.VISIBLE) {
				host.menuButton.setVisibility(View.VISIBLE);
			} else {
				host.menuButton.setVisibility(View.GONE);
			}
		}
		super.onPostExecute(result);
	}

}
