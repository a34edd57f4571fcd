/*
 * Sends a hit report for the controller's current advert off the main thread. The channel's fps
 * and index are passed as strings, or "0" for both when no channel is set.
 */
package unnamed;

import android.os.AsyncTask;

final class BannerClickStatTask extends AsyncTask {
	
	final VideoAdvertController controller;
	
	private BannerClickStatTask(VideoAdvertController controller) {
		this.controller = controller;
	}
	
	/**
	 * The byte argument is ignored; it only selects this package-visible constructor.
	 */
	BannerClickStatTask(VideoAdvertController controller, byte marker) {
		this(controller);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The task must be executed with at least one Integer, whose first value goes to reportHit
		// unchanged; controller.advertInfo must be non-null, since its fields are read without a
		// check.
		Integer[] intArr = (Integer[]) params;
		if (controller.currentChannel != null) {
			AdParser.reportHit(controller.requestInfo, controller.advertInfo.statisticUrl,
				String.valueOf(controller.currentChannel.fps), String.valueOf(controller.currentChannel.index),
				controller.advertInfo.name, intArr[0], controller.advertInfo.params, controller.context);
		} else {
			AdParser.reportHit(controller.requestInfo, controller.advertInfo.statisticUrl,
				"0", "0", controller.advertInfo.name, intArr[0], controller.advertInfo.params,
				controller.context);
		}
		return null;
	}

}
