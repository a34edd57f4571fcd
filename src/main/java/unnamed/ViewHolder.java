/*
 * Holds the child views of one recommendation row, stored as the row's tag for reuse when the view
 * is recycled.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	TextView upperText;
	TextView downText;
	ImageView channelImage;
	ImageView actionImage;
	Button recordButton;

	public ViewHolder() {
		super();
	}
}
