/*
 * Handles a login choice from the login dialog: it hides the dialog, clears the panel's shown
 * flag, starts web login with type 1 and hides the control bar.
 */
package unnamed;

import android.view.View;

final class LoginDialogCloseListener implements LoginDialogListener {
	final AudioControlPanel outer;

	LoginDialogCloseListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onLogin() {
		// 设置登录窗口不可见
		outer.radioDialog.rootLayout.setVisibility(View.GONE);
		outer.radioShown = false;
		// 打开验证页面
		outer.webPanel.startLogin(1);
		outer.controlLayout.setVisibility(View.GONE);
	}
}
