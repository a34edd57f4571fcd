/*
 * Reloads the panel's reservation list each time the reserve manager calls onReserved.
 */
package unnamed;

final class RefreshCallback implements ReserveListener {
	final MyTvPanel panel;

	RefreshCallback(MyTvPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onReserved() {
		this.panel.loadReservations();
	}
}
