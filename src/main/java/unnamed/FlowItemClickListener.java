/*
 * Turns a row click in the flow list into the flow list's item callback. It passes the left header
 * item at the selected position, that position, and the clicked row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.customWidget.FlowListView;

public final class FlowItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final FlowListView flowList;
	
	public FlowItemClickListener(FlowListView l) {
		flowList = l;
	}
	
	public final void onItemClick(android.widget.AdapterView<?> parent,
			View view, int position, long id) {
		if (FlowListView.getItemClickListener(flowList) != null) {
			// The item stays null when the selected position is outside the header adapter's
			// range, e.g. -1.
			int itemPos = FlowListView.getSelectedPosition(flowList);
			Object item = null;
			if(itemPos >= 0
					&& itemPos < FlowListView.getLeftHeaderAdapter(flowList).getCount()) {
				item = FlowListView.getLeftHeaderAdapter(flowList).getItem(itemPos);
			}
			// Clicks are passed on only while the scroll listener has marked the list idle.
			if (FlowListView.isScrollable(flowList)) {
				FlowListView.getItemClickListener(flowList).onItemClick(item, itemPos, position);
			}
		}
	}
}
