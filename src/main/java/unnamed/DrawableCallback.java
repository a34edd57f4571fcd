/*
 * Receives loaded drawables with an operation code and the object they were requested for.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	public void onDrawablesLoaded(int op, Object focus, Drawable[] drawables);
}
