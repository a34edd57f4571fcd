/*
 * Click handler that passes its stored dialog to CloudSync.dismissDialog instead of dismissing the
 * dialog itself.
 */
package unnamed;

import android.view.View;

final class DialogActionListener implements View.OnClickListener {
	final MessageDialog dialog;

	DialogActionListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		CloudSync.dismissDialog(dialog);
	}
}
