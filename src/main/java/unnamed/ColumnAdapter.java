/*
 * Backs a list of TimedRef entries with checkable rows that show each entry's epg name and a
 * channel label formatted from its program's logoUrl. Clicking a row's checkbox runs
 * ColumnCheckListener, which adds the entry to or removes it from the shared checked list, and
 * getView reads that list back to restore each checkbox. deleteChecked removes the reservation of
 * every checked entry through DbOperator by epg id and then empties the list. setItems swaps the
 * data and drops any selection, so each new load resets multi-select.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class ColumnAdapter extends BaseAdapter {

	/**
	 * Entries marked for deletion, shared with ColumnCheckListener; matches use
	 * ArrayList.contains, so TimedRef equality decides whether a row counts as checked.
	 */
	ArrayList<TimedRef> checked = new ArrayList<TimedRef>();
	ArrayList<TimedRef> items;
	private ColumnHolder holder;
	private String label;
	final MyTvPanel host;

	public ColumnAdapter(final MyTvPanel host) {
		super();
		this.host = host;
	}

	/**
	 * Makes one DbOperator call per checked entry, in selection order; items is not touched here,
	 * so rows stay on screen until new items are set.
	 */
	public final void deleteChecked() {
		if (checked != null) {
			for (int c = 0; c < checked.size(); c++) {
				DbOperator.getInstance().removeReserveById(
						checked.get(c).ref.epg.id);
			}
			checked.clear();
		}
	}

	public final void setItems(final ArrayList<TimedRef> items) {
		this.items = items;
		/**
		 * 取消多选状态
		 */
		if (checked != null) {
			checked.clear();
		}
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final int getCount() {
		// A null items list reads as an empty list instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(final int position) {
		return items != null ? items.get(position).ref.epg : null;
	}

	@Override
	public final long getItemId(final int position) {
		// The position serves as the id, which fits hasStableIds returning false.
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		TimedRef column;
		column = items.get(position);
		// A recycled row already carries its ColumnHolder in its tag, so only a new row inflates
		// the layout and looks up its views.
		if (convertView == null) {
			convertView = View.inflate(host.context,
					R.layout.mytv_item_column, null);
			holder = new ColumnHolder(this);
			// 引用控件
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.mytv_item_column_button);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.mytv_item_column_name);
			holder.channelView = (TextView) convertView
					.findViewById(R.id.mytv_item_column_channelname);

			convertView.setTag(holder);
		} else {
			holder = (ColumnHolder) convertView.getTag();
		}

		// A present logoUrl is formatted into the channel label; a null one gives an empty label.
		if (column.ref.program.logoUrl != null) {
			label = String.format(
					host.context.getString(R.string.column_cnllabel),
					column.ref.program.logoUrl);
		} else {
			label = "";
		}

		holder.nameView.setText(column.ref.epg.name);
		holder.channelView.setText(label);
		// Checkboxes are shown only while the host's edit button is hidden; a hidden checkbox is
		// also unchecked.
		if (host.editButton.getVisibility() != View.VISIBLE) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}
		// 处理复选适配器
		if (checked.contains(column)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// A new listener on each bind ties the checkbox to the entry that is in this row now.
		holder.checkBox.setOnClickListener(new ColumnCheckListener(this, column));

		// Here an empty logoUrl also yields an empty label; for example "" gives "" and not the
		// formatted text with nothing inserted.
		if (column.ref.program.logoUrl != null
				&& column.ref.program.logoUrl.length() > 0) {

			label = String.format(
					host.context.getString(R.string.column_cnllabel),
					column.ref.program.logoUrl);

		} else {
			label = "";
		}

		holder.nameView.setText(column.ref.epg.name);
		holder.channelView.setText(label);
		// The checkbox carries its row position as an Integer tag.
		holder.checkBox.setTag(Integer.valueOf(position));
		if (host.editButton.getVisibility() != View.VISIBLE) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.checkBox.setChecked(false);
		}

		return convertView;

	}

}
