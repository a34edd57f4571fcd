/*
 * Click handler that only dismisses the dialog it was built with, and does nothing when that
 * dialog is null.
 */
package unnamed;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
	final MessageDialog dialog;

	public DismissDialogListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
