/*
 * OK-button handler. It copies the edit box text into the panel and prompts if the text is empty.
 * Otherwise it calls submitShare only when the validator allows it, and in both non-empty cases it
 * then notifies the submit listener or hides the panel.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

final class SubmitClickListener implements View.OnClickListener {
	final SharePanel shareView;
	
	SubmitClickListener(SharePanel shareView) {
		this.shareView = shareView;
	}

	@Override
	public final void onClick(View view) {
		shareView.content = shareView.editText.getText().toString();
		if (shareView.content == null || shareView.content.equals("")) {
			CloudSync.showPrompt(shareView.context, shareView.context.getString(R.string.null_not_allow));
		} else {
			// setValidator must have been called before a non-empty submit, because the validator
			// is used without a null check.
			SubmitValidator validator = shareView.validator;
			if (!validator.canSubmit()) {
				if (shareView.submitListener != null) {
					shareView.submitListener.onFinished();
				} else {
					shareView.hide();
				}
			} else {
				shareView.submitShare();
				if (shareView.submitListener != null) {
					shareView.submitListener.onFinished();
				} else {
					shareView.hide();
				}
			}
		}
	}
}
