/*
 * Toggles one RecordInfo in its adapter's checked list when the delete checkbox is clicked, sets
 * the CheckBox to match, and redraws the adapter so every row rebinds from that list.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class RecordCheckListener implements View.OnClickListener {

	final RecordAdapter adapter;
	final RecordInfo record;

	RecordCheckListener(final RecordAdapter adapter,
			final RecordInfo record) {
		super();
		this.adapter = adapter;
		this.record = record;
	}

	public final void onClick(final View v) {
		if (adapter.checked.contains(record)) {
			adapter.checked.remove(record);
			((CheckBox) v).setChecked(false);
		} else {
			((CheckBox) v).setChecked(true);
			adapter.checked.add(record);
		}

		adapter.notifyDataSetChanged();
	}

}
