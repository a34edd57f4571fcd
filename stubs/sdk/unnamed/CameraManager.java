/*
 * Stand-in for the QR scanner's camera driver: there is no camera here. The preview is a
 * greyscale image file (binary PGM, "P5", 8-bit), whose path is the system property
 * "galmevel.camera.image"; each requested preview frame is that image's luminance bytes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraManager {
	public static final String IMAGE_SETTING = "galmevel.camera.image";
	private static CameraManager instance;

	private final Context context;
	private byte[] frame;
	private int width;
	private int height;
	private boolean previewing;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context.getApplicationContext());
		}
	}

	public static CameraManager get() {
		return instance;
	}

	/** Opens the "camera": reads the image file named by the setting. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// The holder argument is never used, so nothing is drawn on the preview surface, which a
		// driver for a real camera would show its live picture on.
		String path = System.getProperty(IMAGE_SETTING);
		if (path == null) {
			throw new IOException("no camera image: set " + IMAGE_SETTING);
		}
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				all.write(buffer, 0, n);
			}
			readPgm(all.toByteArray());
		} finally {
			in.close();
		}
	}

	private void readPgm(byte[] file) throws IOException {
		int[] header = new int[3];
		int pos = 2;
		if (file.length < 2 || file[0] != 'P' || file[1] != '5') {
			throw new IOException("not a binary PGM image");
		}
		for (int i = 0; i < 3; i++) {
			while (pos < file.length && Character.isWhitespace(file[pos])) {
				pos++;
			}
			while (pos < file.length && Character.isDigit(file[pos])) {
				header[i] = header[i] * 10 + file[pos++] - '0';
			}
		}
		pos++;
		if (header[2] != 255 || file.length - pos < header[0] * header[1]) {
			throw new IOException("not an 8-bit PGM image");
		}
		width = header[0];
		height = header[1];
		frame = new byte[width * height];
		System.arraycopy(file, pos, frame, 0, frame.length);
	}

	public void close() {
		previewing = false;
		frame = null;
	}

	public void startPreview() {
		// Only the flag that requestPreviewFrame checks is set here; no camera starts, unlike a
		// real driver's startPreview.
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** Sends the next frame to the handler: what, arg1 = width, arg2 = height, obj = the bytes. */
	public void requestPreviewFrame(Handler handler, int what) {
		// Each request is answered at once, on the calling thread, with a new copy of the same
		// unchanging image; a real camera answers later, from its own callback, with the next
		// picture it takes.
		if (previewing && frame != null) {
			handler.obtainMessage(what, width, height, frame.clone()).sendToTarget();
		}
	}

	/** The square in the middle of the screen where the code is looked for. */
	public Rect getFramingRect() {
		if (frame == null) {
			return null;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}
}
