/*
 * Wraps a caller's luminance buffer for the scanner; encode returns that same array and decode
 * copies one row out.
 */
package unnamed;

/**
 * One greyscale preview frame: width * height luminance bytes, row after row.
 */
final class PreviewFrame extends ByteTransform {
	private final byte[] data;

	PreviewFrame(byte[] data, int width, int height) {
		super(width, height);
		this.data = data;
	}

	@Override
	public final byte[] encode() {
		return data;
	}

	/** Row y, copied into row when it is large enough. */
	@Override
	public final byte[] decode(int y, byte[] row) {
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y starts at y * width: with width 640, row 2 is bytes 1280 to 1919.
		System.arraycopy(data, y * width, row, 0, width);
		return row;
	}
}
