/*
 * Plain holder built by the tip code; all fields are public and may be changed after construction.
 */
package unnamed;

import android.view.View;

/**
 * One guide tip: the view it points at, its background, its text (a string resource id, also the
 * key of its show count), and the side it shows on (TipPopupManager.top, left, bottom or right).
 * A duration of 0 keeps the tip up until it is touched.
 */
public final class GuideItem {
	public View anchor;
	public int backgroundRes;
	public int text;
	public int style;
	/**
	 * Left out of the constructor, so it is 0 unless set afterwards.
	 */
	public long duration;

	public GuideItem(View anchor, int backgroundRes, int text, int style) {
		this.anchor = anchor;
		this.backgroundRes = backgroundRes;
		this.text = text;
		this.style = style;
	}
}
