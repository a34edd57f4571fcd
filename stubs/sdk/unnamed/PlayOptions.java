/*
 * Stand-in for the outside player SDK's start options (see PlayerManager).
 */
package unnamed;

import android.content.Context;

public final class PlayOptions {
	final Context context;
	final NetworkManager network;

	PlayOptions(Context context, NetworkManager network) {
		this.context = context;
		this.network = network;
	}
}
