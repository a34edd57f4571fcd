/*
 * Confirms the clear-recent dialog by starting a ClearRecentTask for the panel and then dismissing
 * the dialog.
 */
package unnamed;

import android.view.View;

final class DialogClearListener implements View.OnClickListener {
	final MyTvPanel panel;
	final MessageDialog dialog;

	DialogClearListener(MyTvPanel panel, MessageDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// The task holds the panel, not the dialog, so dismissing right afterwards does not stop
		// it.
		new ClearRecentTask(this.panel, (byte) 0).execute();
		this.dialog.dismiss();
	}

}
