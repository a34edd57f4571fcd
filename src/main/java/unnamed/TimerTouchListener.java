package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the menu auto-close countdown while a touch is held. It restarts on release unless the
 * user opened the menu with the shortcut.
 */
final class TimerTouchListener implements View.OnTouchListener {
	final MyTvPanel panel;

	TimerTouchListener(MyTvPanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.panel.timer.cancel();
			break;

		case MotionEvent.ACTION_UP:
			if (!this.panel.shortcutClicked) {
				this.panel.timer.start();
			}
			break;
		}
		// Returning false lets click handling continue as usual.
		return false;
	}

}
