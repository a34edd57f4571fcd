/*
 * Holds a single exception instance built at class load; getInstance always returns that same
 * object.
 */
package unnamed;

public final class DefaultHolder extends NoStackTraceException {
	private static final DefaultHolder INSTANCE = new DefaultHolder();

	private DefaultHolder() {
	}

	public static DefaultHolder getInstance() {
		return INSTANCE;
	}
}
