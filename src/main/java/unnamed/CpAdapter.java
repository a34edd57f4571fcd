/*
 * Adapts a list of BaseItem entries into rows inflated from view_recommendcp, with an image, a
 * date label and a name label. The caller supplies the list through setItems and the highlighted
 * row through setSelectedIndex. getView reads both each time a row is drawn. Changing either takes
 * effect only when the list redraws.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class CpAdapter extends BaseAdapter {

	private int selectedIndex;
	/**
	 * Raw list whose elements getView casts to BaseItem; while it is null, getCount reports zero
	 * rows.
	 */
	private ArrayList items;
	private Context context;

	/**
	 * selectedIndex starts at 0, so the first row is highlighted until setSelectedIndex is called.
	 */
	public CpAdapter(Context context) {

		super();
		selectedIndex = 0;
		this.context = context;
	}

	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		ImageView cpImg;
		TextView cpText;
		TextView cpDate;

		View contentView = null;

		// Both branches look the three child views up again; a recycled row carries no cached
		// references, so each call pays the findViewById cost.
		if (convertView == null) {

			contentView = View.inflate(context, R.layout.view_recommendcp,
					null);
			RelativeLayout relativeLayout = (RelativeLayout) contentView;
			cpImg = (ImageView) relativeLayout.findViewById(R.id.view_cp);
			cpText = (TextView) relativeLayout.findViewById(R.id.cptext);
			cpDate = (TextView) relativeLayout
					.findViewById(R.id.daystatetext);
		} else {
			RelativeLayout relativeLayout = (RelativeLayout) convertView;
			cpImg = (ImageView) relativeLayout.findViewById(R.id.view_cp);
			cpText = (TextView) relativeLayout.findViewById(R.id.cptext);
			cpDate = (TextView) relativeLayout
					.findViewById(R.id.daystatetext);
			contentView = convertView;
		}

		// The name label's colour is reset on every call because a recycled row may arrive with
		// any earlier styling.
		cpDate.setTextColor(context.getResources().getColor(
				R.color.cp_black));

		BaseItem cpInfo = (BaseItem) items.get(position);

		// The prepared icon is written back into the item and set on cpImg.
		if (cpInfo.icon != null) {
			cpInfo.icon = DrawableUtils.prepareIcon(cpInfo.icon);
			cpImg.setImageDrawable(cpInfo.icon);
		} else {
			cpImg.setImageResource(R.drawable.loading_cp);
		}

		// The highlight is chosen by position alone, so exactly one row, or none if selectedIndex
		// is out of range, gets the pink background and white text.
		if (selectedIndex == position) {
			cpText.setBackgroundResource(R.drawable.loading_cp_pink);
			cpText.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			cpText.setBackgroundResource(R.color.alltransport);
			cpText.setTextColor(context.getResources().getColor(
					R.color.light_gray));
		}

		// The item's date, as "yy-MM-dd" text, is parsed to a time and reformatted as month and
		// day. The date goes into cpText and the name into cpDate. An item without a name clears
		// both labels, so a recycled row shows no stale text.
		if (cpInfo.name != null && cpInfo.name.length() > 0) {
			long sDate;
			String sDateTxt;
			sDate = DateUtils.parseTime(cpInfo.date, "yy-MM-dd");
			sDateTxt = DateUtils.getInstance().formatMonthDay(sDate);
			cpText.setText(sDateTxt);
			cpDate.setText(cpInfo.name);
		} else {
			cpText.setText("");
			cpDate.setText("");
		}

		return contentView;
	}
}
