/*
 * The stand-in server's actions and pages for the mytv area (see StandInServer).
 */
package stub;

final class MytvActions {
	private MytvActions() {
	}

	static void register() {
	}
}
