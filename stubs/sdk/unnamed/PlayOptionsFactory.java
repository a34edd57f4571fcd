/*
 * Stand-in for the outside player SDK's option builder (see PlayerManager).
 */
package unnamed;

import android.content.Context;

public final class PlayOptionsFactory {
	private PlayOptionsFactory() {
	}

	public static PlayOptions create(Context context, NetworkManager network) {
		return new PlayOptions(context, network);
	}
}
