package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * Loads reservations, tells the host handler whether any exist (10 for none or delete mode, 9
 * otherwise), and reorders them for the reserve tab.
 */
final class ReserveLoadTask extends AsyncTask<Void, Void, Void> {

	ArrayList<TimedRef> reserves;
	final MyTvPage host;

	private ReserveLoadTask(final MyTvPage host) {
		super();
		this.host = host;
	}

	ReserveLoadTask(final MyTvPage host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		reserves = DbOperator.getInstance().getAllReserved();
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		if (reserves == null || reserves.size() == 0
				|| host.deleteBar.getVisibility() == View.VISIBLE) {
			if (host.handler != null) {
				host.handler.sendEmptyMessage(10);
			}
			// The handler message is always sent; view updates happen only on the reserve tab.
			if (host.currentTab != host.reserveTab) {
				return;
			}
			host.menuButton.setVisibility(View.GONE);
			if (host.reserveAdapter != null) {
				host.reserveAdapter.setItems(reserves, -1);
				host.reserveAdapter.notifyDataSetChanged();
			}
			host.promptView.setVisibility(View.VISIBLE);
			host.promptView.setBackgroundDrawable(null);
			host.promptView.setText(host.context
					.getString(R.string.noreserveprompt));
		} else {
			if (host.handler != null) {
				host.handler.sendEmptyMessage(9);
			}
			if (host.currentTab != host.reserveTab) {
				return;
			}
			host.promptView.setVisibility(View.GONE);
			host.menuButton.setVisibility(View.VISIBLE);
			if (host.reserveAdapter != null) {
				int end_index = -1;
				if (reserves != null) {
					long current_time = System.currentTimeMillis();
					int count = reserves.size();
					ArrayList<TimedRef> expireList = new ArrayList<TimedRef>();
					ArrayList<TimedRef> activeList = new ArrayList<TimedRef>();
					// 未过期的倒序排在前，已过期的排在后
					for (int c = 0; c < count; c++) {
						TimedRef reserve = reserves.get(c);
						// A reservation whose program has started counts as expired; end_index
						// keeps the original position of the first one.
						if (current_time > reserve.ref.program.startTime) {
							if (end_index == -1) {
								end_index = c;
							}
							expireList.add(reserve);
						} else {
							// Inserting at 0 reverses the active ones, e.g. active A,B,C followed
							// by expired X gives C,B,A,X.
							activeList.add(0, reserve);
						}
					}
					reserves.clear();
					reserves.addAll(activeList);
					reserves.addAll(expireList);
				}
				host.reserveAdapter.setItems(reserves, end_index);
				host.reserveAdapter.notifyDataSetChanged();
			}
		}
		host.contentView.postInvalidate();
	}

}
