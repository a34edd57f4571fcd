/*
 * Responds to data changes in a flow view's adapter by resetting or keeping its scroll state, then
 * rebuilding its children.
 */
package unnamed;

import android.database.DataSetObserver;

import galmevel.customWidget.FlowView;

public final class FlowViewDataObserver extends DataSetObserver {
    final FlowView flowView;
    
    public FlowViewDataObserver(FlowView v) {
        flowView = v;
    }
    
    @Override
    public final void onChanged() {
        // A changed item count resets the state and marks a new layout. The same count keeps the
        // left index and sets the right index just after it, e.g. left 3 gives right 4.
        if (flowView.listAdapter.getCount() != FlowView.getDataCount(flowView)) {
            FlowView.initializeState(flowView);
            FlowView.setDataCount(flowView, flowView.listAdapter.getCount());
            FlowView.markLayoutPending(flowView);
        } else {
            final FlowPosition state = FlowView.getPosition(flowView);
            FlowPosition.setRightViewIndex(state, 1+FlowPosition.getLeftViewIndex(state));
            FlowView.clearSelectedView(flowView);
        }
        
        // All children are removed, so the next layout creates them again from the adapter.
        flowView.removeAllViewsInLayout();
        flowView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        FlowView.resetLayout(flowView);
    }
}
