/*
 * Plays a raw sound resource once on a background thread, at a volume taken from the ring stream.
 * The holder's context must be set before execute. The player field is shared with the completion
 * listener, which releases it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import galmevel.player.camera.R;

/** An {@link AsyncTask} that play water sound with volume of ring tone. */
public final class WaterSoundTask extends AsyncTask {
	final ContextHolder holder;
	private MediaPlayer.OnCompletionListener completionListener = new WaterSoundCompletionListener(this);
	MediaPlayer player;

	public WaterSoundTask(ContextHolder holder) {
		this.holder = holder;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		Void result = playWaterSound();
		return result;
	}

	private Void playWaterSound() {
		try {
			// An existing player is reused. MediaPlayer.create returns null on failure, which
			// makes the next call throw and land in the catch.
			if (player == null) {
				player = MediaPlayer.create(holder.context, R.raw.water);
			}
			player.setOnCompletionListener(this.completionListener);
			player.setLooping(false);
			AudioManager audioManager = (AudioManager) holder.context.getSystemService(Context.AUDIO_SERVICE);
			int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			// The ring volume index scaled to the 0.0 to 1.0 gain that MediaPlayer.setVolume takes.
			float gain = (float) ringVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
			// A ring volume of 5 out of 7 gives a gain of about 0.71 on both channels; a ring
			// volume of 0 plays silently.
			player.setVolume(gain, gain);
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
		}
		return null;
	}
}
