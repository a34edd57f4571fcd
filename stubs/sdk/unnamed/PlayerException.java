/*
 * Stand-in for the outside player SDK's exception (see PlayerManager).
 */
package unnamed;

public class PlayerException extends Exception {
	public PlayerException(String message) {
		super(message);
	}
}
