/*
 * Holds one string value, null until set.
 */
package unnamed;

public final class Token {
	
	public String value = null;
}
