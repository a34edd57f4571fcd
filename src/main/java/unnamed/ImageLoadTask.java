package unnamed;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Loads a drawable off the UI thread and sets it only if the view still maps to this task.
 */
final class ImageLoadTask extends AsyncTask {
	final FileCacheManager loader;
	ImageRequest request = null;
	final WeakReference viewRef;

	/**
	 * @see android.os.AsyncTask#doInBackground(Object[])
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		
		final Drawable[] result = this.loader.loadDrawables(request.id, request.source);
		if(result == null) {
			// A miss starts a network request with code 18; the task then returns null and the
			// image callback applies the result.
			this.loader.requestImages(18, request, this.loader.imageCallback);
		}
		
		if(result != null && result.length > 0) {
			return result[0];
		}
		
		return null;
	}

	/**
	 * @see android.os.AsyncTask#onPostExecute(Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		Drawable draw = (Drawable) result;
		// A cancelled task never touches the view.
		if (isCancelled()) {
			draw = null;
		}
		if (viewRef == null || draw == null) {
			return;
		}

		ImageView imageview = (ImageView) viewRef.get();
		ImageLoadTask task = FileCacheManager.getLoadTask(imageview, request.target);

		// Stops stale tasks from overwriting a view reused for another image.
		if (this != task || imageview == null) {
			return;
		}

		if (request.transform) {
			draw = DrawableUtils.transform(draw);
		}

		if (request.target == 0) {
			imageview.setImageDrawable(draw);
		} else {
			imageview.setBackgroundDrawable(draw);
		}
	}

	/**
	 * Creates a task that loads the drawable of the given request into the given view.
	 * 
	 * @param p the file cache loader tasked to load the files.
	 * @param tv the related UI capable of controlling the image.
	 * @param ir the related request describing the drawable to load.
	 */
	public ImageLoadTask(FileCacheManager p, ImageView tv, ImageRequest ir) {
		super();
		loader = p;
		viewRef = new WeakReference(tv);
		request = ir;
		// The request points back to this task so callbacks can test staleness.
		request.task = this;
	}
}
