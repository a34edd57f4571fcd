/*
 * Runs a gallery's fling and animated scroll. A Scroller computes the positions, and run posts
 * itself to the gallery each frame, passing that frame's movement to adjustScroll. When the
 * Scroller finishes, or the gallery's flinging flag is set again, the selection is centered.
 */
package unnamed;

import android.widget.Scroller;

import galmevel.customWidget.CustomGallery;

public final class GalleryFlinger implements Runnable {
	final CustomGallery gallery;
	
	private Scroller scroller;
	
	private boolean selectOnFinish;
	
	private int lastFlingX;
	
	public static Scroller getScroller(GalleryFlinger flinger) {
		return flinger.scroller;
	}

	public static void endScrollWithoutSelect(GalleryFlinger flinger) {
		flinger.finishScroll(false);
	}

	public GalleryFlinger(CustomGallery g) {
		gallery = g;
		selectOnFinish = true;
		scroller = new Scroller(gallery.getContext());
	}

	private void cancelPending() {
		gallery.removeCallbacks(this);
	}

	public final void fling(int forceVelocity) {
		if (0 == forceVelocity)
			return;
		cancelPending();
		selectOnFinish = true;
		// A negative velocity starts at Integer.MAX_VALUE, so x can fall without leaving the
		// fling's range of 0 to MAX_VALUE.
		lastFlingX = (forceVelocity < 0) ? Integer.MAX_VALUE : 0;
		scroller.fling(lastFlingX, 0, forceVelocity, 0, 0, Integer.MAX_VALUE, 0,
				Integer.MAX_VALUE);
		gallery.post(this);
	}

	public final void scrollBy(int offsetScreen) {
		scrollByAndSelect(offsetScreen, true);
	}

	public final void scrollByAndSelect(int offsetScreen, boolean doSelect) {
		if (0 == offsetScreen)
			return;
		cancelPending();
		selectOnFinish = doSelect;
		lastFlingX = 0;
		// Scrolling from 0 to -offset makes run's delta (last x minus current x) positive for a
		// positive offset; an offset of 300 gives deltas that add up to 300.
		scroller.startScroll(0, 0, -offsetScreen, 0, CustomGallery.getAnimationDuration(gallery));
		gallery.post(this);
	}

	public final void stop() {
		gallery.removeCallbacks(this);
		finishScroll(false);
	}

	private void finishScroll(boolean forceScrollBox) {
		scroller.forceFinished(true);
		if (forceScrollBox)
			CustomGallery.centerSelection(gallery, selectOnFinish);
	}

	@Override
	public final void run() {
		// With an empty adapter the scroll ends at once and centers instead of moving.
		if (gallery.adapter.getCount() == 0) {
			finishScroll(true);
			return;
		}

		CustomGallery.clearFlinging(gallery);
		Scroller scroller = this.scroller;
		boolean more = scroller.computeScrollOffset();
		int x = scroller.getCurrX();

		// Flip sign to convert fling space from what the Scroller likes to of our gallery.
		int delta = lastFlingX - x;

		// Pretend that each frame of a fling scroll is a touch scroll
		if (delta > 0) {
			// Each step is capped at one less than the inner width; a width of 500 with 10 padding
			// on each side limits a step to 479 pixels.
			final int tmp = gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight()
					- 1;
			delta = Math.min(tmp, delta);
		} else {
			final int tmp = -(gallery.getWidth() - gallery.getPaddingRight()
					- gallery.getPaddingLeft() - 1);
			delta = Math.max(tmp, delta);
		}

		gallery.adjustScroll(delta);
		// The flag was cleared before this step, so seeing it set again during adjustScroll also
		// ends the scroll.
		if (!more || CustomGallery.isFlinging(gallery)) {
			finishScroll(true);
		} else {
			lastFlingX = x;
			gallery.post(this);
		}
	}
}
