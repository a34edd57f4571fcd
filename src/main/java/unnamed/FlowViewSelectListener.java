/*
 * Records the row whose flow view moved as the selected position, using the row number in the
 * view's tag.
 */
package unnamed;

import galmevel.customWidget.FlowListView;
import galmevel.customWidget.FlowView;

public final class FlowViewSelectListener
implements OnFlowListener {
	final FlowListView flowList;
	
	public FlowViewSelectListener(FlowListView l) {
		flowList = l;
	}
	
	public final void onFlow(FlowView v) {
		FlowListView.setSelectedPosition(flowList, (Integer)v.getTag());
	}
}
