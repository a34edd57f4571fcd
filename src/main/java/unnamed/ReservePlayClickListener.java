/*
 * Click handler for a dialog button that starts playback of the activity's current video id and
 * content type and then closes the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

/**
 * Loads the activity's current video id and content type as a new item.
 */
public final class ReservePlayClickListener implements View.OnClickListener {
	final MainActivity activity;

	final MessageDialog myDialog;

	public ReservePlayClickListener(MainActivity activity, MessageDialog dialog) {
		this.activity = activity;
		myDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		VideoInfo shareInfo;

		shareInfo = new VideoInfo();
		shareInfo.index = MainActivity.getVideoId(activity);
		shareInfo.playType = MainActivity.getContentType(activity);
		// The dialog is dismissed only after playChannel returns, so a throw there leaves it open.
		activity.playChannel(shareInfo);
		myDialog.dismiss();
	}
}
