/*
 * The stand-in server's actions and pages for the infra area (see StandInServer).
 */
package stub;

final class InfraActions {
	private InfraActions() {
	}

	static void register() {
	}
}
