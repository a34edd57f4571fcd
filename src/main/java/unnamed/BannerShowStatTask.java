/*
 * Sends an exposure report for the controller's current advert off the main thread through
 * reportExposure. The channel's fps and index are sent as strings, or "0" for both without a
 * channel.
 */
package unnamed;

import android.os.AsyncTask;

public final class BannerShowStatTask extends AsyncTask {
	
	final VideoAdvertController controller;
	
	private BannerShowStatTask(VideoAdvertController controller) {
		this.controller = controller;
	}
	
	public BannerShowStatTask(VideoAdvertController controller, byte marker) {
		this(controller);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The first Integer parameter is required and passed through unchanged; advertInfo must be
		// set, since its fields are read without a null check.
		Integer[] intArr = (Integer[]) params;
		if (controller.currentChannel != null) {
			AdParser.reportExposure(controller.requestInfo, controller.advertInfo.statisticUrl, 
				String.valueOf(controller.currentChannel.fps), String.valueOf(controller.currentChannel.index),
				controller.advertInfo.name, intArr[0], controller.advertInfo.params, controller.context);
		} else {
			AdParser.reportExposure(controller.requestInfo, controller.advertInfo.statisticUrl,
				"0", "0", controller.advertInfo.name, intArr[0], controller.advertInfo.params,
				controller.context);
		}
		return null;
	}

}
