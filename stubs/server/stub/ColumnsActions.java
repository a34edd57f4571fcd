/*
 * The stand-in server's actions and pages for the columns area (see StandInServer).
 */
package stub;

final class ColumnsActions {
	private ColumnsActions() {
	}

	static void register() {
	}
}
