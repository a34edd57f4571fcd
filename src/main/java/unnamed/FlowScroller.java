package unnamed;

import android.widget.Scroller;

import galmevel.customWidget.FlowView;

/**
 * Runs one animation frame per post on the view and reposts itself until the scroller is finished
 * or a fling is flagged.
 */
public final class FlowScroller implements Runnable {

	/**
	 * Flings the list.
	 */
	private Scroller scroller;

	/**
	 * Used to track the last target for a flinged or scrolled list.
	 */
	private int targetX;

	/**
	 * The view this scroller is a controller for.
	 */
	final FlowView flowView;

	/**
	 * Returns the wrapped scroller instance.
	 * @return the wrapped scroller instance.
	 */
	public static Scroller getScroller(final FlowScroller flowScroller) {

		return flowScroller.scroller;
	}

	public static void forceStop(final FlowScroller flowScroller) {

		flowScroller.finishScroll(false);
	}

	/**
	 * Create a flow scroller controller for a view.
	 * @param flowView the view to create the controller for.
	 */
	public FlowScroller(final FlowView flowView) {

		this.flowView = flowView;
		scroller = new Scroller(flowView.getContext());
	}

	/**
	 * Removes any queued runs of this scroller from the view.
	 */
	private void cancelPending() {

		flowView.removeCallbacks(this);
	}

	/**
	 * Fling the list with the given velocity.
	 * @param velocityX the horizontal fling velocity.
	 */
	public void fling(final int velocityX) {

		if (velocityX != 0) {
			// Stop any pending fling.
			cancelPending();

			/*
			 * A negative velocity starts the fling at the maximum position,
			 * any other at zero.
			 */
			targetX = (velocityX < 0) ? Integer.MAX_VALUE : 0;

			scroller.fling(targetX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0,
					Integer.MAX_VALUE);

			flowView.post(this);
		}
	}

	/**
	 * Scroll the flow view horizontally by the given number of pixels.
	 * @param scrollX the number of pixels to scroll by on the X axis.
	 */
	public void scrollBy(final int scrollX) {

		if (scrollX != 0) {
			// Stop any pending flings from the FlingScroller
			cancelPending();

			targetX = 0;

			// Starting at 0 with delta -scrollX makes each frame's targetX - currX move by
			// +scrollX in total.
			scroller.startScroll(0, 0, -scrollX, 0, FlowView.getFlingLimit(flowView));

			flowView.post(this);
		}
	}

	/**
	 * Force a scroller to abort its current fling scrolling.
	 */
	public void stop() {

		cancelPending();

		// With false the selection is not updated; only the end of a run aligns it.
		finishScroll(false);
	}

	/**
	 * Stops scrolling; when forced, the view also updates its selection.
	 * @param force
	 *            whether or not to let the view update its selection.
	 */
	private void finishScroll(final boolean force) {

		scroller.forceFinished(true);
		if (force) {
			// Align this!
			FlowView.updateSelection(flowView);
		}
	}

	/**
	 * The run method is the per-time-frame work performed during the
	 * animation/scroll process.
	 */
	@Override
	public void run() {

		// An empty adapter ends the scroll at once and aligns the selection.
		if (flowView.listAdapter.getCount() == 0) {
			finishScroll(true);
		} else {
			FlowView.clearFlinging(flowView);

			// how much did the scroller move,
			// for this frame
			int scrolledDelta;

			// create a local scroller reference
			final Scroller scroller0 = scroller;

			// provide the scroller a time update
			final boolean moreToDo = scroller0.computeScrollOffset();

			// update the local scroller
			final int currentX = scroller0.getCurrX();

			// see how far the scroller moved us this update
			scrolledDelta = targetX - currentX;

			if (scrolledDelta > 0) {
				// A frame never moves more than the content width minus one pixel; with width 500
				// and padding 10 on each side, a step is at most 479 either way.
				scrolledDelta = Math.min(
						flowView.getWidth() - flowView.getPaddingLeft() - flowView.getPaddingRight()
								- 1, scrolledDelta);
			} else {
				scrolledDelta = Math.max(
						-(flowView.getWidth() - flowView.getPaddingRight() - flowView.getPaddingLeft() - 1),
						scrolledDelta);
			}
			flowView.slideBy(scrolledDelta);
			// If there is more to do and we're not being interrupted...
			if (moreToDo && !FlowView.isFlinging(flowView)) {
				// This frame's position becomes the base for the next frame's delta.
				targetX = currentX;
				flowView.post(this);
			} else {
				// else, we're done - we have stopped presumably because
				// 1) the scroller ran out of motion
				// 2) A touch interrupted the action
				finishScroll(true);
			} // end if
		} // end if
	} // end of run method
}
