/*
 * Background work behind message 10010. When advert info exists and the image isn't marked ready,
 * it checks the cache for image kind 5. If the first image is missing, it asks statsReporter to
 * fetch it, with a BannerImagePreloadCallback that later shows the ad.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

final class BannerImagePreloadTask extends AsyncTask {
	
	final VideoAdvertController controller;
	
	private BannerImagePreloadTask(VideoAdvertController controller) {
		this.controller = controller;
	}
	
	BannerImagePreloadTask(VideoAdvertController controller, byte marker) {
		this(controller);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return preloadImage();
	}
	
	private Void preloadImage() {
		try {
			if ( !controller.imageReady && controller.advertInfo != null) {
				Drawable[] drawables = controller.statsReporter.loadDrawables(5, controller.advertInfo);
				if (drawables == null || drawables.length <= 0 || drawables[0] == null) {
					controller.statsReporter.requestImages(5, controller.advertInfo, new BannerImagePreloadCallback(this));
				}
			}
		} catch (NumberFormatException e) {
			// A NumberFormatException from the lookup is only logged; the task then returns null
			// without requesting anything.
			e.printStackTrace();
		}
		return null;
	}

}
