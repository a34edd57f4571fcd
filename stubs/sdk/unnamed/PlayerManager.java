/*
 * Stand-in for an outside player SDK that MainActivity starts at launch (PlayerInitTask). The SDK
 * is not available here: start records its options, release drops them; nothing else runs.
 */
package unnamed;

public final class PlayerManager {
	private static final PlayerManager INSTANCE = new PlayerManager();
	private PlayOptions options;

	private PlayerManager() {
	}

	public static PlayerManager getInstance() {
		return INSTANCE;
	}

	public synchronized void start(PlayOptions options) throws PlayerException {
		if (options == null)
			throw new PlayerException("no options");
		this.options = options;
	}

	public synchronized void release() {
		this.options = null;
	}
}
