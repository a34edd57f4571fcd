/*
 * Bitmap drawable that remembers the ImageLoadTask producing it through a weak reference, so
 * getTask returns null once that task has been collected.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class RecyclingDrawable extends BitmapDrawable {
	
	private final WeakReference taskRef;

	public RecyclingDrawable(Resources res, Bitmap bitmp, ImageLoadTask task) {
		super(res, bitmp);
		this.taskRef = new WeakReference(task);
	}
	
	public final ImageLoadTask getTask() {
		return (ImageLoadTask) this.taskRef.get();
	}
}
