/*
 * Presents one row of the flow list as a horizontal list of columns, where column i's view and
 * item come from column adapter i at the stored row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import galmevel.customWidget.FlowListView;

public final class FlowRowAdapter extends BaseAdapter {

	final FlowListView flowList;
	
	int row;

	private FlowRowAdapter(FlowListView l) {
		// Row -1 means no row is set, which makes the count 0.
		row = -1;
		flowList = l;
	}

	FlowRowAdapter(FlowListView l, byte b) {
		this(l);
	}

	/**
	 * Positions outside the first column adapter's range are ignored, and the previous row is
	 * kept.
	 */
	public final void setRow(int pos) {
		if ((pos >= 0) && (pos < FlowListView.getAdapters(flowList)[0].getCount()))
			row = pos;
	}

	public final int getCount() {
		return (row >= 0) ? FlowListView.getAdapters(flowList).length : 0;
	}

	public final Object getItem(int pos) {
		return FlowListView.getAdapters(flowList)[pos].getItem(row);
	}

	public final long getItemId(int pos) {
		return 0;
	}

	public final View getView(int pos, View convert, ViewGroup parent) {
		return FlowListView.getAdapters(flowList)[pos].getView(row, convert, parent);
	}

}
