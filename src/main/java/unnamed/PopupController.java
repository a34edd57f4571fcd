/*
 * Keeps the context and root layout a popup is placed on, together with a flag that stop clears.
 */
package unnamed;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A popup over the share panel's root. While it runs, the back button stops it instead of closing
 * the panel.
 */
final class PopupController {
	final Context context;
	final RelativeLayout root;
	/**
	 * Starts false; stop resets it to false.
	 */
	boolean notStarted = false;

	PopupController(Context context, RelativeLayout root) {
		this.context = context;
		this.root = root;
	}

	final void stop() {
		notStarted = false;
	}
}
