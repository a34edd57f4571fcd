/*
 * Shares the textLength field with the panel: onTextChanged is its only writer here, and both
 * other callbacks format it into maxLengthText.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the "n/80" counter current; the length is stored in onTextChanged and shown after the
 * change.
 */
final class SharePanelTextWatcher implements TextWatcher {
	final SharePanel shareView;
	
	SharePanelTextWatcher(SharePanel shareView) {
		this.shareView = shareView;
	}
	@Override
	public final void afterTextChanged(Editable s) {
        // Android calls this after onTextChanged, so textLength is already the new length, e.g.
        // typing a sixth character shows 6/80.
        shareView.maxLengthText.setText(shareView.textLength + "/80");
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Before a change it shows the length stored by the previous edit.
		shareView.maxLengthText.setText(shareView.textLength + "/80");
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		shareView.textLength = shareView.editText.getText().length();
	}
}
