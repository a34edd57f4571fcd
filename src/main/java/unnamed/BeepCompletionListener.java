/*
 * Rewinds the beep MediaPlayer to its start after each playback, so the next start() plays it from
 * the beginning.
 */
package unnamed;

import android.media.MediaPlayer;

final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final CaptureManager manager;

	BeepCompletionListener(CaptureManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		mediaplayer.seekTo(0);
	}
}
