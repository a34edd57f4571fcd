/*
 * Tracks whether the flow list is scrolling and passes scroll events on to the flow list's own
 * scroll listener when one is set.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import galmevel.customWidget.FlowListView;

public final class FlowScrollListener implements OnScrollListener {

	final FlowListView flowList;
	
	public FlowScrollListener(FlowListView l) {
		this.flowList = l;
	}
	
	public final void onScrollStateChanged(AbsListView l, int scrollState) {
		// The flag is true only in the idle state. The item click listener checks it, so clicks
		// made during touch scrolling or a fling are not passed on.
		if (OnScrollListener.SCROLL_STATE_IDLE == scrollState)
			FlowListView.setScrollable(flowList, true);
		else
			FlowListView.setScrollable(flowList, false);

		if (FlowListView.getScrollListener(flowList) != null)
			FlowListView.getScrollListener(flowList).onScrollStateChanged(l, scrollState);
	}

	public final void onScroll(AbsListView l, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (FlowListView.getScrollListener(flowList) != null)
			FlowListView.getScrollListener(flowList).onScroll(l, firstVisibleItem, visibleItemCount,
					totalItemCount);
	}
}
