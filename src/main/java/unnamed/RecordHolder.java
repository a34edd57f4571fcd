/*
 * Caches one record row's text views, play button and delete checkbox in the row's tag, so getView
 * rebinds the row without repeating the view lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class RecordHolder {

	public TextView timeView;
	public TextView dayView;
	public TextView nameView;
	public TextView videoNameView;
	public TextView nextPlayBar;
	public ImageView playButton;
	public CheckBox delCheckBox;
	final RecordAdapter host;

	public RecordHolder(final RecordAdapter host) {
		this.host = host;
	}

}
