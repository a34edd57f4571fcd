/*
 * Captures a view's drawing cache and writes it as a quality-50 JPEG to a private app file.
 * FileUtils.deleteCacheFile is called on that file name first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** A class saves screen copy of {@link View} into internal storage device. */
public final class ScreenshotSaver {
	public static void saveScreenshot(View adView, Context context) {
		FileUtils.deleteCacheFile(context, "HomeScreenshot.jpg");
		Bitmap mBitmap = null;

		if (adView != null) {
			if (!adView.isDrawingCacheEnabled()) {
				adView.setDrawingCacheEnabled(true);
			}
			try {
				mBitmap = adView.getDrawingCache();
				if (mBitmap != null) {
					// Only this mutable ARGB_8888 copy is recycled below, so the view's own cache
					// bitmap stays usable.
					mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
			} catch (OutOfMemoryError e) {
				// Running out of memory while copying ends the method without writing a file.
				return;
			}
		}

		if (mBitmap != null) {
			FileOutputStream fos = null;
			try {
				fos = context.openFileOutput("HomeScreenshot.jpg", 0);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				return;
			} catch (FileNotFoundException e) {
				return;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (mBitmap != null) {
					mBitmap.recycle();
				}
			}
		}
	}
}
