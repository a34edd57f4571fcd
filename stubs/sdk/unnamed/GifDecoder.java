/*
 * Stand-in for the GIF decoder that TypegifView plays GIF ads with: it decodes the image's first
 * frame through Android's BitmapFactory and plays it as a still, one frame every 100 ms.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class GifDecoder {
	private Bitmap frame;

	public void read(InputStream in) {
		frame = BitmapFactory.decodeStream(in);
	}

	public Bitmap getFrame() {
		return frame;
	}

	public Bitmap nextFrame() {
		return frame;
	}

	public int getDelay() {
		return 100;
	}
}
