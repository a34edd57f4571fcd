/*
 * Single eagerly created instance of a NoStackTraceException subclass, returned by getInstance.
 */
package unnamed;

public final class SharedHolder extends NoStackTraceException
{
	private static final SharedHolder instance = new SharedHolder();

	private SharedHolder()
	{
	}

	public static SharedHolder getInstance()
	{
		return instance;
	}
}
