/*
 * Toggles one row's channel in the adapter's checkedItems each time its delete checkbox is
 * clicked.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
	final ChannelListAdapter adapter;
	final VideoInfo item;

	CheckBoxClickListener(ChannelListAdapter adapter, VideoInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// A second click undoes the first, so clicks through this listener never add the same item
		// twice.
		if (this.adapter.checkedItems.contains(this.item)) {
			this.adapter.checkedItems.remove(this.item);
			((CheckBox) view).setChecked(false);

		} else {
			((CheckBox) view).setChecked(true);
			this.adapter.checkedItems.add(this.item);

		}

		// Rebinding makes getView read the check state from checkedItems again for every row.
		this.adapter.notifyDataSetChanged();
	}
}
