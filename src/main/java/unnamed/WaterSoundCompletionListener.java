/*
 * When playback ends, it releases the task's player and clears the field, so the task's next run
 * creates a new player.
 */
package unnamed;

import android.media.MediaPlayer;

/** A {@link MediaPlayer.OnCompletionListener} that manages {@link WaterSoundTask}'s MediaPlayer lifecycle. */
final class WaterSoundCompletionListener implements MediaPlayer.OnCompletionListener {
	final WaterSoundTask task;

	WaterSoundCompletionListener(WaterSoundTask task) {
		this.task = task;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		if (task.player != null) {
			task.player.release();
			task.player = null;
		}
	}
}
