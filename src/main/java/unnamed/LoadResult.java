/*
 * Bundles loaded drawables with a DrawableCallback, plus the tag inherited from BaseRequest.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class LoadResult extends BaseRequest {
	/**
	 * The drawables.
	 */
	Drawable[] drawables;
	DrawableCallback callback;
}
