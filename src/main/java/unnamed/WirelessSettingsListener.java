/*
 * Click handler that calls the activity's showNotification, opens the system wireless settings,
 * then dismisses the dialog; with a null activity only the dismissal happens.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import galmevel.player.camera.MainActivity;

public final class WirelessSettingsListener implements View.OnClickListener {
	final MainActivity activity;
	final MessageDialog dialog;

	public WirelessSettingsListener(MainActivity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
		// leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		if (activity != null) {
			activity.showNotification();
			activity.startActivity(intent);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
