/*
 * Thin wrapper over a zxing BitMatrix. get passes coordinates straight through, so range checks
 * are left to BitMatrix.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

/**
 * A black and white image, bit (x, y) set for black.
 */
public final class BinaryMatrix {
	private final BitMatrix bits;

	BinaryMatrix(BitMatrix bits) {
		this.bits = bits;
	}

	public final boolean get(int x, int y) {
		return bits.get(x, y);
	}
}
