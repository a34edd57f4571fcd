package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * Loads favourite channels from the local database and shows them, a hint, or the dropdown menu
 * button on the host page.
 */
final class FavoriteLoadTask extends AsyncTask<Void, Void, Void> {

	ArrayList favorites;
	final MyTvPage host;

	private FavoriteLoadTask(final MyTvPage host) {
		super();
		this.host = host;
	}

	FavoriteLoadTask(final MyTvPage host, final byte ignored) {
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

		// Nothing is updated while the favourite adapter is absent.
		if (host.favoriteAdapter != null) {
			// 若为空，显示提示文字
			if (favorites == null || favorites.size() == 0) {
				host.promptView.setVisibility(View.VISIBLE);
				host.promptView.setBackgroundDrawable(null);
				host.promptView.setText(host.context
						.getString(R.string.nofavinfo));
			} else {
				host.promptView.setVisibility(View.GONE);
			}
			host.favoriteAdapter.setItems(favorites);
			host.favoriteAdapter.notifyDataSetChanged();

			// 更新下拉菜单
			if (favorites != null
					&& favorites.size() != 0
					&& host.deleteBar.getVisibility() != View.VISIBLE) {
				host.menuButton.setVisibility(View.VISIBLE);
			} else {
				host.menuButton.setVisibility(View.GONE);
			}
		}
	}

}
