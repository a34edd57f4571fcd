package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pauses the menu auto-close countdown while a touch is held. It restarts on release unless the
 * user opened the menu with the shortcut.
 */
final class TimerTouchListener implements View.OnTouchListener {
	final MyTvPanel panel;
	final AllChannelController owner;

	TimerTouchListener(MyTvPanel panel) {
		this.panel = panel;
		this.owner = null;
	}

	/**
	 * On the all-channel page the countdown is the filter menu's, and it stays stopped while a
	 * popup is shown.
	 */
	TimerTouchListener(AllChannelController owner) {
		this.panel = null;
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.owner != null) {
				this.owner.refreshTimer.cancel();
			} else {
				this.panel.timer.cancel();
			}
			break;

		case MotionEvent.ACTION_UP:
			if (this.owner != null) {
				if (!this.owner.popupShown) {
					this.owner.refreshTimer.start();
				}
			} else if (!this.panel.shortcutClicked) {
				this.panel.timer.start();
			}
			break;
		}
		// Returning false lets click handling continue as usual.
		return false;
	}

}
