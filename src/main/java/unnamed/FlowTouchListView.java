/*
 * List view that also sends its touches to the flow list's main flow view, so dragging across the
 * rows moves the columns.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import galmevel.customWidget.FlowListView;

public final class FlowTouchListView extends ListView {

	final FlowListView flowList;
	
	public FlowTouchListView(FlowListView l, Context context) {
		super(context);
		flowList = l;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		// On press the flow listener is detached, and a press to the right of the title text makes
		// the flow view the touch target.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			FlowListView.getFlowView(flowList).setFlowViewListener((OnFlowListener) null);
			if (event.getX() > FlowListView.getTitleText(flowList).getRight())
				FlowListView.setContainer(flowList, FlowListView.getFlowView(flowList));
		}

		if (FlowListView.getContainer(flowList) != null) {
			// The copy's x is made relative to the target's left edge and its y is set to 0, so
			// only horizontal motion reaches the flow view.
			MotionEvent event1 = MotionEvent.obtain(event.getDownTime(),
					event.getEventTime(), event.getAction(), event.getX()
							- FlowListView.getContainer(flowList).getLeft(), 0, event.getMetaState());
			FlowListView.getFlowView(flowList).dispatchTouchEvent(event1);
		}

		// On release the listener is restored and the target cleared, so the next gesture starts
		// fresh.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			FlowListView.getFlowView(flowList).setFlowViewListener(FlowListView.getFlowViewListener(flowList));
			FlowListView.setContainer(flowList, null);
		}
		return super.onTouchEvent(event);
	}
}
