/*
 * Keeps the character count shown in shareCountText up to date as the share text is edited.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 内容字数监听器
 */
final class ShareTextWatcher implements TextWatcher {
	final AudioControlPanel outer;

	ShareTextWatcher(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		outer.shareCountText.setText(outer.shareTextLength
				+ "/" + 80);
	}

	@Override
	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
		outer.shareCountText.setText(outer.shareTextLength
				+ "/" + 80);
	}

	@Override
	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
		// The new length is stored here and shown by afterTextChanged, which runs next, while
		// beforeTextChanged shows the old length. Typing "hi" therefore ends at 2/80.
		outer.shareTextLength = outer.shareEdit.getText().length();
	}
}
