/*
 * Toggles one TimedRef in its adapter's checked list when the row checkbox is clicked, sets the
 * CheckBox to match, and asks the adapter to redraw so every row rebinds from that list.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class ColumnCheckListener implements View.OnClickListener {

	final ColumnAdapter adapter;
	final TimedRef column;

	ColumnCheckListener(final ColumnAdapter adapter,
			final TimedRef column) {
		super();
		this.adapter = adapter;
		this.column = column;
	}

	public final void onClick(final View v) {
		if (adapter.checked.contains(column)) {
			adapter.checked.remove(column);
			((CheckBox) v).setChecked(false);
		} else {
			((CheckBox) v).setChecked(true);
			adapter.checked.add(column);
		}

		adapter.notifyDataSetChanged();
	}

}
