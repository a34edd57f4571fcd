/*
 * Loads all reservations in the background. It then posts message 9 or 10 to the host's handler,
 * depending on whether there are any reservations and whether clear mode is off. When the
 * reservation tab is still selected, it reorders and binds the reservations. Unexpired entries
 * come first in reverse load order and expired entries follow in load order. The adapter receives
 * the index where the expired entries start, or -1 when there are none.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class ReserveLoadTask extends AsyncTask<Void, Void, Void> {

	ArrayList<TimedRef> reserves;
	final MyTvPanel host;

	private ReserveLoadTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	ReserveLoadTask(final MyTvPanel host, final byte ignored) {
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
		// An empty list or active clear mode takes this branch: message 10 is sent, the edit
		// button is hidden, the prompt is shown, and the adapter still gets the reserves with -1.
		if (reserves == null || reserves.size() == 0
				|| host.clearButton.getVisibility() == View.VISIBLE) {
			if (host.handler != null) {
				host.handler.sendEmptyMessage(10);
			}
			// The handler message is sent before this tab check, so it goes out even while another
			// tab is shown.
			if (host.selectedButton != host.reservationButton) {
				return;
			}
			host.editButton.setVisibility(View.GONE);
			if (host.reservationAdapter != null) {
				host.reservationAdapter.setReservations(reserves, -1);
				host.reservationAdapter.notifyDataSetChanged();
			}
			host.noInfoView.setVisibility(View.VISIBLE);
			host.noInfoView.setBackgroundDrawable(null);
			host.noInfoView.setText(host.context
					.getString(R.string.noreserveprompt));
		} else {
			if (host.handler != null) {
				host.handler.sendEmptyMessage(9);
			}
			if (host.selectedButton != host.reservationButton) {
				return;
			}
			host.noInfoView.setVisibility(View.GONE);
			host.editButton.setVisibility(View.VISIBLE);
			if (host.reservationAdapter != null) {
				int end_index = -1;
				if (reserves != null) {
					// For example, loading [A active, B expired, C active] gives activeList [C,
					// A], expireList [B], reserves [C, A, B] and end_index 2.
					long current_time = System.currentTimeMillis();
					int count = reserves.size();
					ArrayList<TimedRef> expireList = new ArrayList<TimedRef>();
					ArrayList<TimedRef> activeList = new ArrayList<TimedRef>();
					// 未过期的倒序排在前，已过期的排在后
					for (int c = 0; c < count; c++) {
						TimedRef reserve = reserves.get(c);
						// A reservation whose program has started counts as expired; end_index
						// ends up at the position of the first one after reordering.
						if (current_time > reserve.ref.currentSlot.size) {
							if (end_index == -1) {
								end_index = c;
							}
							expireList.add(reserve);
						} else {
							activeList.add(0, reserve);
						}
					}
					reserves.clear();
					reserves.addAll(activeList);
					reserves.addAll(expireList);
					// The first loaded position only marks that something expired; it is replaced
					// by the active count, which is where the expired entries start after
					// reordering.
					if (end_index != -1) {
						end_index = activeList.size();
					}
				}
				host.reservationAdapter.setReservations(reserves, end_index);
				host.reservationAdapter.notifyDataSetChanged();
			}
		}
		// The early returns above skip this redraw when another tab is selected.
		host.listLayout.postInvalidate();
	}

}
