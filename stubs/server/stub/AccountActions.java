/*
 * The stand-in server's actions and pages for the account area (see StandInServer).
 */
package stub;

final class AccountActions {
	private AccountActions() {
	}

	static void register() {
	}
}
