package unnamed;

/**
 * A controller that can manage a flow.
 */
interface FlowController {

	/**
	 * Stop the current flow.
	 */
	void stop();

	/**
	 * Starts a fling.
	 */
	void fling(int velocityX);

	/**
	 * Cancel the current flow.
	 */
	void cancel();
}
