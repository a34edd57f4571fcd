/*
 * Adapts this package's RequestHandler to a ZXing core Reader. execute wraps the bitmap's
 * luminance source in a Luminance adapter and a HybridBinarizer and decodes with the hints
 * translated by coreHints. The core Result is converted back into a ScanResult with local Point
 * and BarcodeFormat values. Core's NotFound, Checksum and Format exceptions are rethrown as
 * AppSettings, SharedHolder and DefaultHolder from their getInstance methods. release resets the
 * core reader between uses.
 */
package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A reader that hands the decoding of a bitmap's luminance to a com.google.zxing:core reader and
 * gives back its result as a ScanResult. Hints: third = the wanted formats (a Vector of
 * BarcodeFormat), fourth = try harder, fifth = the character set, eighth = a ChoiceListener told
 * of each point found on the way.
 */
abstract class CoreReader implements RequestHandler {
	private final Reader reader;

	CoreReader(Reader reader) {
		this.reader = reader;
	}

	@Override
	public final ScanResult execute(LazyBinaryBitmap bitmap, Hashtable hints) throws AppSettings, SharedHolder, DefaultHolder {
		Result result;
		try {
			// A new HybridBinarizer is built on every call. Of the bitmap's binarizer, only its
			// source is used.
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(new Luminance(bitmap.binarizer.source))), coreHints(hints));
		} catch (NotFoundException e) {
			throw AppSettings.getInstance();
		} catch (ChecksumException e) {
			throw SharedHolder.getInstance();
		} catch (FormatException e) {
			throw DefaultHolder.getInstance();
		}
		ResultPoint[] found = result.getResultPoints();
		// A null point array gives an empty array, and null entries stay null, so the indexes
		// match the core result.
		Point[] points = new Point[found == null ? 0 : found.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = found[i] == null ? null : new Point(found[i].getX(), found[i].getY());
		}
		// The format is matched by its core enum name through BarcodeFormat.forName.
		return new ScanResult(result.getText(), result.getRawBytes(), points,
				BarcodeFormat.forName(result.getBarcodeFormat().name()));
	}

	@Override
	public final void release() {
		reader.reset();
	}

	static Map<DecodeHintType, Object> coreHints(Hashtable hints) {
		if (hints == null) {
			// Null hints are passed to core as null, which core's decode accepts as no hints.
			return null;
		}
		Map<DecodeHintType, Object> core = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		Vector formats = (Vector) hints.get(Sentinel.third);
		if (formats != null) {
			ArrayList<com.google.zxing.BarcodeFormat> list = new ArrayList<com.google.zxing.BarcodeFormat>();
			for (Object format : formats) {
				// Formats are matched by toString, so each local format must print as a core
				// format name. An unknown name throws IllegalArgumentException from valueOf.
				list.add(com.google.zxing.BarcodeFormat.valueOf(format.toString()));
			}
			core.put(DecodeHintType.POSSIBLE_FORMATS, list);
		}
		// Only the presence of the key matters here; its value is not read.
		if (hints.containsKey(Sentinel.fourth)) {
			core.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		}
		if (hints.get(Sentinel.fifth) != null) {
			core.put(DecodeHintType.CHARACTER_SET, hints.get(Sentinel.fifth));
		}
		final ChoiceListener listener = (ChoiceListener) hints.get(Sentinel.eighth);
		if (listener != null) {
			// Each candidate point that core reports is converted and forwarded to the listener
			// while decoding is still running.
			core.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
				@Override
				public void foundPossibleResultPoint(ResultPoint point) {
					listener.onChosen(new Point(point.getX(), point.getY()));
				}
			});
		}
		return core;
	}

	/** The luminance of a ByteTransform, as core reads it. */
	static final class Luminance extends LuminanceSource {
		private final ByteTransform source;

		Luminance(ByteTransform source) {
			// Width and height are fixed from the source when the adapter is built.
			super(source.width, source.height);
			this.source = source;
		}

		@Override
		public byte[] getRow(int y, byte[] row) {
			// Row requests go to the source's decode together with the caller's buffer.
			return source.decode(y, row);
		}

		@Override
		public byte[] getMatrix() {
			// The whole luminance matrix comes from the source's encode.
			return source.encode();
		}
	}
}
