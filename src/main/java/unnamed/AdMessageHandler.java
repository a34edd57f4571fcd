/*
 * Turns numeric message codes into actions on a shared VideoAdvertController: fetching the banner
 * image, showing the advert, repainting the root layout background, or setting the paused flag. It
 * runs on the Looper of the thread that created it. Each case first removes pending messages with
 * its own code, so duplicates already queued are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {
	
	final VideoAdvertController controller;
	
	AdMessageHandler(VideoAdvertController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10010:
			// banner image not cached yet: fetch it in the background
			removeMessages(10010);
			new BannerImagePreloadTask(controller, (byte) 0).execute(new Void[0]);
			break;
		case 10011:
			removeMessages(10011);
			VideoAdvertController.showAdvert(controller);
			break;
		case 10012:
			removeMessages(10012);
			// Code 10012 comes from BannerLoadTask for the server-fetched ad; ImageReadyCallback
			// receives the downloaded images.
			controller.statsReporter.requestImages(5, controller.advertInfo, new ImageReadyCallback(controller));
			break;
		case 10013:
			removeMessages(10013);
			VideoAdvertController.showAdvert(controller);
			break;
		case 10015:
			removeMessages(10015);
			// Only the first drawable is used, so drawables must be non-null with at least one
			// entry whenever 10015 is sent.
			controller.rootLayout.setBackgroundDrawable(controller.drawables[0]);
			controller.rootLayout.invalidate();
			break;
		case 10016:
			removeMessages(10016);
			// BannerLoadTask posts 10016 either at once when there is no ad, or 10 s after an ad
			// has loaded.
			controller.adPaused = true;
			break;
		default:
			break;
		}
	}

}
