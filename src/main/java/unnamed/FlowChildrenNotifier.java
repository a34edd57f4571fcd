/*
 * When the shared flow index changes, passes the new position to the flow view of every row on
 * screen. This keeps all visible rows on the same column.
 */
package unnamed;

import galmevel.customWidget.FlowListView;

public final class FlowChildrenNotifier implements OnIndexChangedListener {
	final FlowListView flowList;
	
	public FlowChildrenNotifier(FlowListView l) {
		flowList = l;
	}
	
	@Override
	public final void onIndexChanged(FlowPosition position) {
		final int numChildren = FlowListView.getListView(flowList).getChildCount();
		if (numChildren > 0) {
			for (int i = 0; i < numChildren; i++) {
				FlowViewHolder holder = (FlowViewHolder) FlowListView.getListView(flowList).getChildAt(i).getTag();
				holder.flowView.setState(position);
			}
		}
	}
}
