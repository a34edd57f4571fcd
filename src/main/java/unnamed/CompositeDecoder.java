/*
 * Decoder that tries a list of delegate readers on one image and returns the first result.
 * configure builds that list from the hint table: it chooses readers by the requested formats, and
 * the presence of a Sentinel.fourth hint moves HintedReader from first place to last. execute
 * calls configure before decoding, so every call rebuilds the list, while decodeWithReaders and
 * release rely on a list from an earlier configure.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class CompositeDecoder implements RequestHandler {

	public Vector readers;
	private Hashtable hints;

	public final ScanResult decodeWithReaders(LazyBinaryBitmap image) throws AppSettings {
		
		int readerCount = this.readers.size();
		
		for (int i = 0; i < readerCount; i++) {
			RequestHandler reader = (RequestHandler) this.readers.elementAt(i);
			// A reader that fails with NoStackTraceException passes the image on to the next
			// reader; any other exception leaves the method.
			try {
				return reader.execute(image, this.hints);
			} catch (NoStackTraceException ignored) {
				
			}
		}
		// This is reached when the list is empty or every reader failed.
		throw AppSettings.getInstance();
	}

	@Override
	public final ScanResult execute(LazyBinaryBitmap image, Hashtable optHints) throws AppSettings {

		this.configure(optHints);
		return this.decodeWithReaders(image);
	}

	@Override
	public final void release() {
		int readerCount = this.readers.size();
		for (int i = 0; i < readerCount; i++) {
			RequestHandler delegate = (RequestHandler) this.readers.elementAt(i);
			delegate.release();
		}
	}

	@SuppressWarnings("unchecked")
	public final void configure(Hashtable optHints) {
		boolean isHinted;
		Vector formats;
		this.hints = optHints;
		isHinted = optHints != null && optHints.containsKey(Sentinel.fourth);
		formats = optHints == null ? null : (Vector) optHints.get(Sentinel.third);
		this.readers = new Vector();
		if (formats != null) {
			// Any one of these ten format constants brings in HintedReader.
			boolean addOneDReader = formats.contains(BarcodeFormat.d) || formats.contains(BarcodeFormat.c) || formats.contains(BarcodeFormat.f) || formats.contains(BarcodeFormat.e)
					|| formats.contains(BarcodeFormat.i) || formats.contains(BarcodeFormat.j) || formats.contains(BarcodeFormat.h) || formats.contains(BarcodeFormat.l)
					|| formats.contains(BarcodeFormat.m) || formats.contains(BarcodeFormat.o);
			if (addOneDReader && !isHinted)
				this.readers.addElement(new HintedReader(optHints));
			
			if (formats.contains(BarcodeFormat.a))
				this.readers.addElement(new ReaderOne());
			
			if (formats.contains(BarcodeFormat.b))
				this.readers.addElement(new ReaderTwo());
			
			if (formats.contains(BarcodeFormat.n))
				this.readers.addElement(new ReaderThree());
			
			if (addOneDReader && isHinted)
				this.readers.addElement(new HintedReader(optHints));
		}
		// If no formats were given, or none of them matched, a default list is used instead:
		// HintedReader, ReaderOne and ReaderTwo, with HintedReader again placed first or last by
		// the same hint.
		if (this.readers.isEmpty()) {
			if (!isHinted)
				this.readers.addElement(new HintedReader(optHints));
			
			this.readers.addElement(new ReaderOne());
			this.readers.addElement(new ReaderTwo());
			if (isHinted)
				this.readers.addElement(new HintedReader(optHints));
			
		}
	}
}
