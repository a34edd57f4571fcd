/*
 * Click handler with the same two steps: it dismisses the dialog if one is present, then finishes
 * the activity if one is present.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

public final class ConfirmExitListener implements View.OnClickListener {
	final MessageDialog dialog;
	final MainActivity activity;

	public ConfirmExitListener(MessageDialog dialog, MainActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (activity != null) {
			activity.finish();
		}
	}
}
