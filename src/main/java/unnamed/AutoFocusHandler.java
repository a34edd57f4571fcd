/*
 * Relays a camera auto-focus result to a Handler as a message, delayed by 1.5 seconds, that
 * carries the registered code and the success flag as its object. The handler is cleared after one
 * delivery, so each focus cycle needs setHandler called again.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusHandler implements Camera.AutoFocusCallback {
	
	private static final String TAG = AutoFocusHandler.class.getSimpleName();
	
	private int requestCode;
	private Handler handler;

	AutoFocusHandler() {
	}
	
	final void setHandler(Handler handler, int messageCode) {
		this.handler = handler;
		requestCode = messageCode;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		if (handler != null) {
			Message message = handler.obtainMessage(requestCode, success);
			handler.sendMessageDelayed(message, 1500L);
			handler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}
}
