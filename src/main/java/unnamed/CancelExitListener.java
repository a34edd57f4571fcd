/*
 * Click handler that dismisses the dialog and then finishes the activity; either one may be null
 * and is then just skipped.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

public final class CancelExitListener implements View.OnClickListener {
	final MessageDialog dialog;
	final MainActivity activity;

	public CancelExitListener(MessageDialog dialog, MainActivity activity) {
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
