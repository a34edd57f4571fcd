/*
 * Back-button handler. When the popup controller's notStarted flag is set it calls stop; otherwise
 * it notifies the submit listener, or hides the panel if there is none. The edit text is cleared
 * in every case.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SharePanel shareView;
	
	CancelClickListener(SharePanel shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void onClick(View view) {
		if (shareView.popupController.notStarted) {
			shareView.popupController.stop();
		} else if (shareView.submitListener != null) {
			shareView.submitListener.onFinished();
		} else {
			shareView.hide();
		}
		shareView.resetEditText();
	}
}
