/*
 * The stand-in server's actions and pages for the shell area (see StandInServer).
 */
package stub;

final class ShellActions {
	private ShellActions() {
	}

	static void register() {
	}
}
