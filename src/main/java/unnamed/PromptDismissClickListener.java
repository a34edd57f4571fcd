/*
 * Click handler for a prompt dialog. It can turn the prompt off, asks the activity to check player
 * libraries, and then closes the dialog.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import galmevel.player.camera.MainActivity;

public final class PromptDismissClickListener implements View.OnClickListener {
	final MessageDialog dialog; final SharedPreferences preferences; final MainActivity activity;
	public PromptDismissClickListener(MessageDialog dialog, SharedPreferences preferences, MainActivity activity) { this.dialog = dialog; this.preferences = preferences; this.activity = activity; }

	public final void onClick(View view) {
		// Only a ticked box writes showPrompt as false. commit writes synchronously, so the value
		// is saved before the library check runs.
		if (dialog.isCheckBoxChecked()) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("showPrompt", false);
			editor.commit();
		}
		activity.checkPlayerLibs();

		dialog.dismiss();
	}
}
