/*
 * Caches one column row's checkbox and two text views in the row's tag, so rebinding the row skips
 * the view lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ColumnHolder {

	public CheckBox checkBox;

	public TextView channelView;
	public TextView nameView;
	final ColumnAdapter host;

	public ColumnHolder(final ColumnAdapter host) {
		this.host = host;
	}

}
