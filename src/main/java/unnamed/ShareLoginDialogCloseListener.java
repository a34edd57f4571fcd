/*
 * Hides the login dialog, clears its shown flag, starts web login with type 3 and hides the
 * control bar.
 */
package unnamed;

import android.view.View;

final class ShareLoginDialogCloseListener implements RenrenLoginCallback {
	final AudioControlPanel outer;

	ShareLoginDialogCloseListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onLogin() {
		outer.radioDialog.rootLayout.setVisibility(View.GONE);
		outer.radioShown = false;
		outer.webPanel.startLogin(3);
		outer.controlLayout.setVisibility(View.GONE);
	}
}
