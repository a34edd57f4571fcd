/*
 * Holds one decode result: text and/or raw bytes, result points, a barcode format, a creation
 * timestamp and an optional metadata table keyed by ResultMetadataType. The constructor requires
 * text or bytes, and toString prints the text or, when the text is null, a byte count. putMetadata
 * creates the table on first use with capacity 3. addMetadata merges another table in, with
 * incoming keys overwriting existing ones.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ScanResult {

	public final BarcodeFormat barcodeFormat;
	private final long timestamp;
	public Hashtable metadata;
	public Point[] resultPoints;
	public final String text;
	private final byte[] rawBytes;

	public ScanResult(final String text, final byte[] rawBytes,
			final Point[] resultPoints, final BarcodeFormat barcodeFormat) {
		// The timestamp is taken from the system clock at construction.
		this(text, rawBytes, resultPoints, barcodeFormat, System
				.currentTimeMillis());
	}

	private ScanResult(final String text, final byte[] rawBytes,
			final Point[] resultPoints, final BarcodeFormat barcodeFormat,
			final long timestamp) {
		// At least one of text and rawBytes must be non-null; null result points and format are
		// accepted.
		if (text == null && rawBytes == null) {
			throw new IllegalArgumentException("Text and bytes are null");
		}
		this.text = text;
		this.rawBytes = rawBytes;
		this.resultPoints = resultPoints;
		this.barcodeFormat = barcodeFormat;
		this.metadata = null;
		this.timestamp = timestamp;
	}

	@Override
	public final String toString() {
		if (text == null) {
			// For example, null text with 16 raw bytes prints "[16 bytes]".
			return new StringBuffer("[").append(rawBytes.length).append(
					" bytes]").toString();
		} else {
			return text;
		}
	}

	/**
	 * @param type
	 *            The type of metadata
	 * @param value
	 *            metadata value to set
	 */
	public final void putMetadata(final ResultMetadataType type,
			final Object value) {
		if (metadata == null) {
			metadata = new Hashtable(3);
		}
		metadata.put(type, value);
	}

	/**
	 * @param newMetadata
	 *            new metadata to add
	 */
	public final void addMetadata(final Hashtable newMetadata) {
		if (newMetadata != null) {
			if (metadata == null) {
				// The first table passed in is adopted by reference, so later puts also change the
				// caller's table.
				metadata = newMetadata;
			} else {
				Enumeration keys = newMetadata.keys();
				ResultMetadataType key;
				while (keys.hasMoreElements()) {
					// Every key is cast to ResultMetadataType, so a key of any other type throws
					// ClassCastException here.
					key = (ResultMetadataType) keys.nextElement();
					Object value = newMetadata.get(key);
					metadata.put(key, value);
				}
			}
		}
	}
}
