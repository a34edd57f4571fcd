/*
 * Main-thread handler that drives a sliding drawer's animation, advancing it one step for each
 * message with what 1000.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import galmevel.customWidget.CustomSlidingDrawer;

public final class DrawerHandler extends Handler {

	final CustomSlidingDrawer drawer;
	
	private DrawerHandler(CustomSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	public DrawerHandler(CustomSlidingDrawer drawer, byte b) {
		this(drawer);
	}
	
	public final void handleMessage(Message m) {
		switch(m.what) {
		// Messages with any other what value are ignored.
		case 1000:
			CustomSlidingDrawer.stepAnimation(drawer);
			break;
		}
	}	
}
