/*
 * Click handler for the alert dialog's OK button that dismisses the dialog; the stored chrome
 * client plays no part in the click.
 */
package unnamed;

import android.view.View;

final class DialogDismissListener implements android.view.View.OnClickListener {
	final CustomWebChromeClient chromeClient;
	
	final MessageDialog dialog;
	
	DialogDismissListener(CustomWebChromeClient client, MessageDialog b) {
		chromeClient = client;
		dialog = b;
	}
	
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
