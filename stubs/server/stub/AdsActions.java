/*
 * The stand-in server's actions and pages for the ads area (see StandInServer).
 */
package stub;

final class AdsActions {
	private AdsActions() {
	}

	static void register() {
	}
}
