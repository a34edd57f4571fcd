/*
 * Reports suppression to the OAuth panel whenever the AudioActivity that holds the panel says a
 * stop was requested.
 */
package unnamed;

import galmevel.MediaPlay.AudioActivity;

final class ActivityStateChecker implements OAuthSuppressor {
	final AudioControlPanel outer;

	ActivityStateChecker(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final boolean isSuppressed() {
		return ((AudioActivity) outer.context).isStopRequested();
	}
}
