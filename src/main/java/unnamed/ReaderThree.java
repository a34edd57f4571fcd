/*
 * Binds ZXing's PDF417Reader into the shared CoreReader base.
 */
package unnamed;

import com.google.zxing.pdf417.PDF417Reader;

/**
 * Reads PDF417 codes.
 */
final class ReaderThree extends CoreReader {
	ReaderThree() {
		super(new PDF417Reader());
	}
}
