/*
 * Gives CoreReader a multi-format 1D reader built from the hints after coreHints processes them.
 */
package unnamed;

import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.Hashtable;

/**
 * Reads the one-dimensional formats that the hints ask for (all of them without hints).
 */
final class HintedReader extends CoreReader {
	HintedReader(Hashtable hints) {
		super(new MultiFormatOneDReader(coreHints(hints)));
	}
}
