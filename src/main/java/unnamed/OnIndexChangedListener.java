package unnamed;

/**
 * This callback is called whenever the current view index of the flow has
 * changed.
 */
public interface OnIndexChangedListener {

	/**
	 * Whenever the position of the flow changes, this callback is invoked.
	 * @param newPosition
	 *            the new index state of the flow.
	 */
	void onIndexChanged(final FlowPosition newPosition);
}
