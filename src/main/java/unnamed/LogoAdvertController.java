/*
 * Holds the state of a logo ad drawn in an ImageView: its ad info, a shown flag set once the image
 * arrives, and a lazily created VideoAdController used as an in-layout browser. openAdPage loads
 * the landing URL into that browser inside container and registers a close callback. That callback
 * calls dismiss, which hides and removes the browser and drops the reference, so the next click
 * creates a fresh one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class LogoAdvertController {
	
	public VideoInfo adInfo;
	public VideoAdInfo logoAdInfo = null;
	public Context context;
	public FileCacheManager resourceManager;
	public boolean shown = false;
	public NetworkManager session = null;
	public ImageView imageView;
	/**
	 * LogoHandler binds to the Looper of the thread constructing this controller and updates the
	 * ImageView on that thread.
	 */
	Handler handler = new LogoHandler(this);
	public RelativeLayout container;
	public VideoAdController imageLoader;
	
	/**
	 * Reports a hit for logoAdInfo through LogoShowStatTask, which afterwards loads the ad's
	 * thirdClick URL.
	 */
	static void sendClickStat(LogoAdvertController controller) {
		new LogoShowStatTask(controller, (byte) 0).execute(new VideoAdInfo[]{controller.logoAdInfo});
	}
	
	static void openAdPage(LogoAdvertController controller, VideoAdInfo info) {
		// A missing or empty landing URL only logs an error, and nothing is shown.
		if (info != null && info.locationUrl != null && info.locationUrl.length() > 0) {
			if (controller.imageLoader == null) {
				controller.imageLoader = new VideoAdController(controller.context);
			}
			controller.imageLoader.loadUrl(info.locationUrl);
			controller.imageLoader.setListener(new LogoDismissCallback(controller));
			controller.imageLoader.show(controller.container);
		} else {
			Log.e("LogoAdvertController", "no adver url");
		}
	}
	
	public LogoAdvertController(Context context, ImageView logoView) {
		this.context = context;
		imageView = logoView;
	}
	
	/**
	 * Requires openAdPage to have run first, since imageLoader and container must be non-null.
	 */
	public final void dismiss() {
		imageLoader.hide();
		container.removeView(imageLoader.getView());
		imageLoader = null;
	}

}
