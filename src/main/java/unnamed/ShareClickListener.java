/*
 * When the share button is pressed, records the event and starts a Share record, then opens either
 * the login dialog or the share dialog.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

final class ShareClickListener implements View.OnClickListener {
	final AudioControlPanel outer;

	ShareClickListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onClick(View view) {
		String channelName = "";
		if ((outer.mediaInfo != null)
				&& (outer.mediaInfo.mediaInfo.name != null))
			channelName = outer.mediaInfo.mediaInfo.name;
		if (outer.tracker != null) {
			GoogleAnalyticsTracker analyticsTracker = outer.tracker;
			String category = "AudioInterface";
			String action = "Share";
			String label = " " + channelName;
			analyticsTracker.a(category, action, label);
		}
		if (outer.statsReporter != null)
			outer.statsReporter.startPlay("Share", "radio", null);
		// The login dialog appears only when none of accounts 1 to 4 is logged in; any logged-in
		// account goes straight to the share dialog.
		if ((ApiManager.getInstance().getAccount(1).isLoggedIn() == false)
				&& (ApiManager.getInstance().getAccount(2).isLoggedIn() == false)
				&& (ApiManager.getInstance().getAccount(3).isLoggedIn() == false)
				&& (ApiManager.getInstance().getAccount(4).isLoggedIn() == false)) {
			// The dialog is built and added to the parent once, the first time it is needed, with
			// its three login callbacks and its exit callback wired to the panel's listeners.
			// Later clicks reuse it.
			if (outer.radioDialog == null) {
				outer.radioDialog = new WeiboLoginView(outer.context, 3);
				outer.radioDialog.sinaCallback = outer.loginCloseListener;
				outer.radioDialog.qqCallback = outer.radioDialogCloseListener;
				outer.radioDialog.renrenCallback = outer.shareLoginCloseListener;
				outer.radioDialog.exitCallback = outer.radioHideListener;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
						-1);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				outer.parentLayout.addView(outer.radioDialog.rootLayout,
						layoutParams);
			}
			outer.setRadioVisible(true);
		} else {
			outer.setShareVisible(true);
		}
	}
}
