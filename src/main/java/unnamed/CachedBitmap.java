/*
 * Holds one Bitmap in a final field that is set once by the package-private constructor.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A bitmap held by ItemCache.
 */
public final class CachedBitmap {
	public final Bitmap bitmap;

	CachedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
