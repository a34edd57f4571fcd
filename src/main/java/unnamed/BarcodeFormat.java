/*
 * Fixed set of instances that behaves like an enum. The constructor is private, so the fifteen
 * static fields are the only values, and == compares them. forName finds one by its name through a
 * linear search of ALL.
 */
package unnamed;

/**
 * The barcode formats the scanner can be asked for, compared by identity; each carries the name
 * under which com.google.zxing:core knows it.
 */
public final class BarcodeFormat {
	public static final BarcodeFormat a = new BarcodeFormat("QR_CODE");
	public static final BarcodeFormat b = new BarcodeFormat("DATA_MATRIX");
	public static final BarcodeFormat c = new BarcodeFormat("UPC_E");
	public static final BarcodeFormat d = new BarcodeFormat("UPC_A");
	public static final BarcodeFormat e = new BarcodeFormat("EAN_8");
	public static final BarcodeFormat f = new BarcodeFormat("EAN_13");
	public static final BarcodeFormat g = new BarcodeFormat("UPC_EAN_EXTENSION");
	public static final BarcodeFormat h = new BarcodeFormat("CODE_128");
	public static final BarcodeFormat i = new BarcodeFormat("CODE_39");
	public static final BarcodeFormat j = new BarcodeFormat("CODE_93");
	public static final BarcodeFormat k = new BarcodeFormat("CODABAR");
	public static final BarcodeFormat l = new BarcodeFormat("ITF");
	public static final BarcodeFormat m = new BarcodeFormat("RSS_14");
	public static final BarcodeFormat n = new BarcodeFormat("PDF_417");
	public static final BarcodeFormat o = new BarcodeFormat("RSS_EXPANDED");
	/**
	 * ALL must list every constant, or forName cannot find the missing one. Because it is declared
	 * after them, the fields are already set when the array is built.
	 */
	private static final BarcodeFormat[] ALL = {a, b, c, d, e, f, g, h, i, j, k, l, m, n, o};

	private final String name;

	private BarcodeFormat(String name) {
		this.name = name;
	}

	/** The format of this name, or null when the scanner has none. */
	static BarcodeFormat forName(String name) {
		for (BarcodeFormat format : ALL) {
			// Matching is exact and case-sensitive. forName("QR_CODE") returns a, while
			// forName("qr_code") or a null name returns null.
			if (format.name.equals(name)) {
				return format;
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		// toString returns the name, so forName(f.toString()) == f holds for every constant.
		return name;
	}
}
