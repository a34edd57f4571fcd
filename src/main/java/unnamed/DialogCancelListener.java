/*
 * Closes the clear-recent confirmation dialog without clearing anything.
 */
package unnamed;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final MyTvPanel panel;
	final MessageDialog dialog;

	DialogCancelListener(MyTvPanel panel, MessageDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
