/*
 * The stand-in server's actions and pages for the channels area (see StandInServer).
 */
package stub;

final class ChannelsActions {
	private ChannelsActions() {
	}

	static void register() {
	}
}
