/*
 * Checked exception with only a message; AdConfigManager.init catches and prints it.
 */
package unnamed;

/**
 * The ad server gave no answer, or an answer whose CODE is not SUCCESS.
 */
public final class AdException extends Exception {

	public AdException(String message) {
		super(message);
	}
}
