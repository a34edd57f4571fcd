/*
 * Receives images requested by BannerImagePreloadTask. For image kind 5 only, it stores them on
 * the controller and posts 10013 so the handler shows the advert.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class BannerImagePreloadCallback implements DrawableCallback {
	
	final BannerImagePreloadTask task;
	
	BannerImagePreloadCallback(BannerImagePreloadTask task) {
		this.task = task;
	}
	
	@Override
	public final void onDrawablesLoaded(int topicId, Object target, Drawable[] drawables) {
		if (topicId == 5) {
			// A null or empty result keeps the previous drawables and posts nothing, so the ad is
			// not shown.
			if (drawables == null || drawables.length == 0) return;
			
			task.controller.drawables = drawables;
			task.controller.handler.sendEmptyMessage(10013);
		}
	}

}
