package unnamed;

import android.view.ViewTreeObserver;

import galmevel.customWidget.viewflow.ViewFlow;

/**
 * A listener on layout events: once the view flow has been laid out, it
 * removes the flow's layout listener and restores the flow's selection.
 */
public final class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewFlow viewFlow;

	/**
	 * Create a new on global layout listener for a view flow.
	 * @param viewFlow the view flow to listen to layout events.
	 */
	public ViewFlowLayoutListener(final ViewFlow viewFlow) {

		this.viewFlow = viewFlow;
	}

	/**
	 * The listener is removed first so the selection is restored only once, on the first layout
	 * after it was added.
	 */
	@Override
	public void onGlobalLayout() {

		viewFlow.getViewTreeObserver().removeGlobalOnLayoutListener(
				ViewFlow.getLayoutListener(viewFlow));
		viewFlow.setSelection(ViewFlow.getPendingSelection(viewFlow));
	}
}
