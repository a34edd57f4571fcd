/*
 * Binds ZXing's DataMatrixReader into the shared CoreReader base.
 */
package unnamed;

import com.google.zxing.datamatrix.DataMatrixReader;

/**
 * Reads Data Matrix codes.
 */
final class ReaderTwo extends CoreReader {
	ReaderTwo() {
		super(new DataMatrixReader());
	}
}
