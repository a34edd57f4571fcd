/*
 * Receives drawables for an ImageRequest and applies only the first one. The request's view must
 * still exist, and FileCacheManager must still map that view to the same load task. If the request
 * asks for it, the drawable is transformed, and a DrawableSetter is then posted to the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class ImageLoadCallback implements DrawableCallback {
	
	final FileCacheManager owner;
	
	ImageLoadCallback(FileCacheManager fileCacheManager) {
		super();
		this.owner = fileCacheManager;
	}
	
	@Override
	public final void onDrawablesLoaded(int count, Object tag,
			Drawable[] result) {
		if (result == null || result.length <= 0 || result[0] == null) {
			return;
		}

		final ImageRequest request = (ImageRequest) tag;
		if (request.task.viewRef == null) {
			return;
		}

		final ImageView view = (ImageView) request.task.viewRef.get();
		final ImageLoadTask task = FileCacheManager.getLoadTask(view, request.target);

		// A mismatch means the view now belongs to another load, so this stale result is dropped.
		if (request.task != task || view == null) {
			return;
		}

		Drawable drawable = result[0];

		if (request.transform) {
			drawable = DrawableUtils.transform(result[0]);
		}

		view.post(new DrawableSetter(this, request, view, drawable));
	}
}
