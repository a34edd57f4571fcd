/*
 * Binds ZXing's QRCodeReader into the shared CoreReader base.
 */
package unnamed;

import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads QR codes.
 */
final class ReaderOne extends CoreReader {
	ReaderOne() {
		super(new QRCodeReader());
	}
}
