package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import galmevel.customWidget.FlowView;

/**
 * Gesture callbacks for a FlowView: drags and flings move it only in snap-to-child mode, and taps
 * are mapped from child order to adapter positions.
 */
public final class FlowGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * The view that this wrapper delegates on.
	 */
	final FlowView flowView;

	/**
	 * Create a new wrapper around {@link FlowView}.
	 * @param flowView the view to wrap around.
	 */
	public FlowGestureListener(final FlowView flowView) {

		this.flowView = flowView;
	}

	@Override
	public boolean onDown(final MotionEvent event) {

		// Whatever stopFling returns is passed back as the down result, which decides whether the
		// detector keeps this gesture.
		return flowView.stopFling();
	}

	@Override
	public boolean onFling(final MotionEvent event1, final MotionEvent event2,
			final float velocityX, final float velocityY) {

		if (FlowView.isSnapToChild(flowView)) {
			// Flings are ignored unless the view snaps to children, but the gesture is still
			// reported as consumed.
			flowView.fling(velocityX);
		}
		return true;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
			final float distanceY) {

		if (FlowView.isSnapToChild(flowView)) {
			// The detector's distance is the finger's movement reversed, so it is negated; a drag
			// of 12 px to the right arrives as -12 and slides by +12.
			flowView.slideBy(-(int) distanceX);
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(final MotionEvent event) {

		/*
		 * A confirmed single tap on a child is reported to the item click
		 * listener.
		 */
		if (FlowView.getItemClickListener(flowView) != null) {
			for (int i = 0; i < flowView.getChildCount(); i++) {
				final View child = flowView.getChildAt(i);
				if (hitTest(event, child)) {
					// Child i sits at adapter position leftViewIndex + 1 + i, because
					// leftViewIndex is the item just left of the first child; with leftViewIndex
					// 4, child 0 is item 5.
					FlowView.getItemClickListener(flowView).onItemClick(flowView, child,
							(FlowPosition.getLeftViewIndex(FlowView.getPosition(flowView)) + 1) + i,
							flowView.listAdapter.getItemId(i
									+ (FlowPosition.getLeftViewIndex(FlowView.getPosition(flowView)) + 1)));
					// Only the first child whose hit rect holds the tap is reported.
					break;
				}
			}
		}
		return true;
	}

	@Override
	public void onLongPress(final MotionEvent e) {

		if (FlowView.getItemLongClickListener(flowView) != null) {
			final int childCount = flowView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = flowView.getChildAt(i);
				// Uses the same hit test and position mapping as the single tap, so the two
				// listeners see the same positions.
				if (hitTest(e, child)) {
					FlowView.getItemLongClickListener(flowView).onItemLongClick(flowView, child,
							(FlowPosition.getLeftViewIndex(FlowView.getPosition(flowView)) + 1) + i,
							flowView.listAdapter.getItemId(i
									+ (FlowPosition.getLeftViewIndex(FlowView.getPosition(flowView)) + 1)));
					break;
				}
			}
		}
	}

	/**
	 * Returns true when the given motion event is contained within the given
	 * view.
	 * @param event the motion event to test against.
	 * @param child the view to test.
	 * @return true when the given motion event is contained within the given
	 *         view.
	 */
	private static boolean hitTest(final MotionEvent event, final View child) {

		// getHitRect gives the child's bounds in the parent's coordinates, the same frame as the
		// event's getX and getY.
		final Rect r = new Rect();
		child.getHitRect(r);
		return r.contains((int) event.getX(), (int) event.getY());
	}
}
