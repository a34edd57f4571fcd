/*
 * Click listener for a sliding drawer's handle that toggles the drawer with animation.
 */
package unnamed;

import android.view.View;

import galmevel.customWidget.CustomSlidingDrawer;

public final class DrawerClickListener implements android.view.View.OnClickListener {
	
	final CustomSlidingDrawer drawer;
	
	private DrawerClickListener(CustomSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	public DrawerClickListener(CustomSlidingDrawer drawer, byte b) {
		this(drawer);
	}

	public final void onClick(View v) {
		// Checking for motion first drops clicks made while the drawer is sliding, so only one
		// toggle animation runs at a time.
		if(!CustomSlidingDrawer.isMoving(drawer)) {
			if (CustomSlidingDrawer.isOpened(drawer)) {
				drawer.animateToggle();
			} else {
				drawer.animateToggle();
			}
		}
	}
}
