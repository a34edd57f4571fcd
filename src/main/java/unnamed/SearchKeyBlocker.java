/*
 * Dialog key listener that consumes the search key and passes every other key on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchKeyBlocker implements DialogInterface.OnKeyListener {
	public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		// Returning true marks the event as handled, so the dialog gets no default search
		// handling.
		if (KeyEvent.KEYCODE_SEARCH == keyCode)
			return true;
		return false;
	}
}
