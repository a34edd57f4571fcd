package unnamed;

import galmevel.customWidget.FlowView;

/**
 * A callback when a flow is invoked.
 */
public interface OnFlowListener {

	/**
	 * Called after a flow.
	 * @param flowView reference to the view flow.
	 */
	void onFlow(final FlowView flowView);
}
