package unnamed;

import galmevel.customWidget.viewflow.ViewFlow;

/**
 * A visual indicator of the current screen being viewed in a {@link ViewFlow}.
 */
public interface FlowIndicator extends ViewSwitchListener {

	/**
	 * Bind the indicator to a ViewFlow.
	 * @param view view to bind the indicator to.
	 */
	void setViewFlow(ViewFlow view);

	/**
	 * Set the current page of this indicator.
	 *
	 * @param item Item index to select
	 */
	void setCurrentPage(int item);
}
