/*
 * Click handler that dismisses the given dialog and then finishes the activity.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

public final class DismissFinishClickListener implements View.OnClickListener {
	final MessageDialog dialog; final MainActivity activity;
	public DismissFinishClickListener(MessageDialog dialog, MainActivity activity) { this.dialog = dialog; this.activity = activity; }

	public final void onClick(View view) {
		dialog.dismiss();
		// With a null activity, only the dialog is dismissed.
		if (activity != null)
			activity.finish();
	}
}
