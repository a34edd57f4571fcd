/*
 * Receives two loaded lists and stores each in the application only if it is non-null and
 * non-empty, so an empty result keeps the earlier data. The application's list callbacks are then
 * notified in every case.
 */
package unnamed;

import galmevel.player.camera.GalmevelApplication;

import java.util.ArrayList;

public final class AppDataCallback implements ListPairCallback {
	final GalmevelApplication app;

	public AppDataCallback(GalmevelApplication app) {
		this.app = app;
	}

	@Override
	public final void onListsLoaded(ArrayList list, ArrayList allChans) {
		if (list != null && list.size() > 0) {
			GalmevelApplication.setListDataOf(app, list);
		}

		if (allChans != null && allChans.size() > 0) {
			app.setChannelList(allChans);
		}

		GalmevelApplication.dispatchListCallbacksOf(app);
	}
}
