/*
 * Static pass-throughs: each method returns its argument unchanged, including null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The image step applied to CP icons before they are shown. What the step changes is not known
 * from its callers, so each image is handed back as it came.
 */
public final class DrawableUtils {
	private DrawableUtils() {
	}

	public static Bitmap transform(Bitmap bitmap) {
		return bitmap;
	}

	public static Drawable transform(Drawable drawable) {
		return drawable;
	}

	public static Drawable prepareIcon(Drawable drawable) {
		return drawable;
	}
}
