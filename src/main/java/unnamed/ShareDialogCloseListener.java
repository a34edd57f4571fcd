/*
 * Closes the share dialog and shows the control bar. Unlike setShareVisible(false), it leaves
 * shareShown and the stats records unchanged.
 */
package unnamed;

import android.view.View;

final class ShareDialogCloseListener implements View.OnClickListener {
	final AudioControlPanel outer;

	ShareDialogCloseListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onClick(View view) {
		outer.shareLayout.setVisibility(View.GONE);
		outer.controlLayout.setVisibility(View.VISIBLE);
	}
}
