/*
 * Click listener for header frames. It reads the FlowItemTag on the clicked view and passes its
 * item, row and index to the flow list's item callback when one is set.
 */
package unnamed;

import android.view.View;

import galmevel.customWidget.FlowListView;

public final class FlowViewClickListener implements android.view.View.OnClickListener {
	final FlowListView flowList;
	
	public FlowViewClickListener(FlowListView l) {
		flowList = l;
	}
		
	public final void onClick(View v) {
		if (FlowListView.getItemClickListener(flowList) != null) {
			FlowItemTag tag = (FlowItemTag) v.getTag();
			FlowListView.getItemClickListener(flowList).onItemClick(tag.item, tag.position, tag.index);
		}
	}
}
