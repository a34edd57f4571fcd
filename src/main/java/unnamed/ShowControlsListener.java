/*
 * When web login fails, shows the control bar again and leaves the dialogs as they are.
 */
package unnamed;

import android.view.View;

final class ShowControlsListener implements OnLoginFailedListener {
	final AudioControlPanel outer;

	ShowControlsListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onFailed() {
		outer.controlLayout.setVisibility(View.VISIBLE);
	}
}
