/*
 * Runnable posted to a view's thread that applies one drawable to an ImageView: a request target
 * of 0 sets the image, and any other value sets the background.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class DrawableSetter implements Runnable {
	
	final ImageLoadCallback owner;
	final ImageRequest request;
	final ImageView view;
	final Drawable drawable;
	
	DrawableSetter(ImageLoadCallback callback, ImageRequest request,
			ImageView tv, Drawable drawA) {
		super();
		this.owner = callback;
		this.request = request;
		this.view = tv;
		this.drawable = drawA;
	}

	@Override
	public final void run() {
		if (request.target == 0) {
			this.view.setImageDrawable(this.drawable);
		} else {
			this.view.setBackgroundDrawable(this.drawable);
		}
	}
}
