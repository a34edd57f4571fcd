package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import galmevel.customWidget.viewflow.ViewFlow;

/**
 * Observes changes to the adapter associated with a flow view.
 */
public final class FlowDataObserver extends DataSetObserver {

	/**
	 * The view flow that needs an adapter observer.
	 */
	final ViewFlow viewFlow;

	/**
	 * Create a flow data adapter for the view flow.
	 * @param view the view that needs an adapters observer.
	 */
	public FlowDataObserver(final ViewFlow view) {

		viewFlow = view;
	}

	/**
	 * The child shown at the current buffer slot is looked up with equals among the adapter's
	 * items, and the current index follows it if it is found.
	 */
	@Override
	public void onChanged() {

		// find the adapter position of the current child view
		final View view = viewFlow.getChildAt(ViewFlow.getCurrentBufferIndex(viewFlow));
		if (view != null) {
			for (int index = 0; index < ViewFlow.getFlowAdapter(viewFlow).getCount(); index++) {
				if (view.equals(ViewFlow.getFlowAdapter(viewFlow).getItem(index))) {
					// this is the new position of our previous view
					ViewFlow.setCurrentAdapterIndex(viewFlow, index);
					break;
				}
			}
		}
		// Views are rebuilt even when the child is absent or not found, which keeps the previous
		// adapter index.
		ViewFlow.resetViews(viewFlow);
	}

	@Override
	public void onInvalidated() {

	}
}
