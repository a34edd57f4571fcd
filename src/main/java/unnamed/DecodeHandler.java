/*
 * Drives a scan loop across two threads. The constructor builds the decoder hints, starts the
 * decode thread and the camera preview, and asks for the first frame. Each frame goes to
 * decodeHandler on the decode thread, and the outcome comes back to this handler's thread as
 * SUCCEEDED or FAILED. A failure requests exactly one more frame, so only one frame is in flight
 * at a time. running stops the loop after the first result or after quit().
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan: asks the camera for a preview frame, decodes it on a decode thread through the
 * project's readers, and on the UI thread hands a result to CaptureManager.handleDecode or asks
 * for the next frame.
 */
public final class DecodeHandler extends Handler {
	/**
	 * DECODE is what the camera posts to decodeHandler; SUCCEEDED and FAILED are what decode()
	 * posts back here.
	 */
	private static final int DECODE = 1;
	private static final int SUCCEEDED = 2;
	private static final int FAILED = 3;

	private final CaptureManager manager;
	private final CompositeDecoder decoder = new CompositeDecoder();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean running = true;

	DecodeHandler(CaptureManager manager, Vector decodeFormats, String characterSet) {
		this.manager = manager;
		Hashtable hints = new Hashtable();
		// Each hint is added only when given, so a null format list or character set leaves that
		// hint out.
		if (decodeFormats != null) {
			hints.put(Sentinel.third, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(Sentinel.fifth, characterSet);
		}
		hints.put(Sentinel.eighth, new ChoiceListener() {
			@Override
			public void onChosen(Point point) {
				DecodeHandler.this.manager.getViewfinderView().addPossibleResultPoint(point);
			}
		});
		decoder.configure(hints);
		// The thread must be started before getLooper(), which waits until the thread's looper
		// exists.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		CameraManager.get().startPreview();
		// Starts the loop with a single frame request; FAILED asks for each following one.
		requestFrame();
	}

	private void requestFrame() {
		manager.drawViewfinder();
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
	}

	/** On the decode thread. */
	private void decode(byte[] data, int width, int height) {
		ScanResult result = null;
		try {
			result = decoder.decodeWithReaders(new LazyBinaryBitmap(new PreviewBinarizer(new PreviewFrame(data, width, height))));
		} catch (AppSettings e) {
			// no code in this frame
		}
		// obtainMessage targets this handler, so the outcome is handled on this handler's thread,
		// not the decode thread.
		obtainMessage(result == null ? FAILED : SUCCEEDED, result).sendToTarget();
	}

	@Override
	public final void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == SUCCEEDED) {
			// Cleared before handleDecode, so a result still queued is ignored and no further
			// frame is requested.
			running = false;
			manager.handleDecode((ScanResult) message.obj);
		} else if (message.what == FAILED) {
			requestFrame();
		}
	}

	/** Stops the preview and the decode thread; later results are dropped. */
	public final void quit() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		// Drops outcomes already queued, so nothing reaches the manager after quit().
		removeMessages(SUCCEEDED);
		removeMessages(FAILED);
	}
}
