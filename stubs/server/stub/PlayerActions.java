/*
 * The stand-in server's actions and pages for the player area (see StandInServer).
 */
package stub;

final class PlayerActions {
	private PlayerActions() {
	}

	static void register() {
	}
}
