/*
 * Wraps each bitmap in a CachedBitmap keyed by name; all access locks the cache itself.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps shared by the application's views, by name.
 */
public final class ItemCache {
	private final HashMap<String, CachedBitmap> items = new HashMap<String, CachedBitmap>();

	public final synchronized void put(String key, Bitmap bitmap) {
		// An existing key is replaced; get returns null for a name never put or since removed.
		items.put(key, new CachedBitmap(bitmap));
	}

	public final synchronized CachedBitmap get(String key) {
		return items.get(key);
	}

	public final synchronized void remove(String key) {
		items.remove(key);
	}
}
