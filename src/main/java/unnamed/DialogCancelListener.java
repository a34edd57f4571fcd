package unnamed;

import android.view.View;

/**
 * Closes the clear-history dialog without changing anything.
 */
final class DialogCancelListener implements View.OnClickListener {
	final MyTvPanel panel;
	final DialogBuilder dialog;

	DialogCancelListener(MyTvPanel panel, DialogBuilder dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
