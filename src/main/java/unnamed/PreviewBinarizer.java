/*
 * Adapts ZXing's HybridBinarizer to the app's MediaSource. The frame is wrapped once as a ZXing
 * luminance source, and each call converts ZXing's result into the app's own BinaryMatrix or
 * BitArray.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;

/**
 * Turns a frame's luminance into black and white through com.google.zxing:core.
 */
final class PreviewBinarizer extends MediaSource {
	private final HybridBinarizer binarizer;

	PreviewBinarizer(ByteTransform source) {
		super(source);
		binarizer = new HybridBinarizer(new CoreReader.Luminance(source));
	}

	@Override
	public final BinaryMatrix open() throws AppSettings {
		try {
			return new BinaryMatrix(binarizer.getBlackMatrix());
		} catch (NotFoundException e) {
			// ZXing's NotFoundException becomes the shared AppSettings instance, the exception
			// type these methods declare.
			throw AppSettings.getInstance();
		}
	}

	/** Row y in black and white. */
	@Override
	public final BitArray readNext(int y, BitArray out) throws AppSettings {
		try {
			com.google.zxing.common.BitArray row = binarizer.getBlackRow(y, null);
			// A new BitArray of the frame's width is returned each time, with the bits set that
			// ZXing's row has set.
			out = new BitArray(source.width);
			for (int x = 0; x < source.width; x++) {
				if (row.get(x)) {
					out.set(x);
				}
			}
			return out;
		} catch (NotFoundException e) {
			throw AppSettings.getInstance();
		}
	}
}
