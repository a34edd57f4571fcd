package unnamed;

import android.os.RemoteException;
import android.view.View;

import galmevel.player.camera.R;

/**
 * The shown listener is replaced in the constructor by PlayPauseButtonListener. It has the same
 * behavior: while playing, it calls pause() and shows the play icon; otherwise it calls play() and
 * shows the pause icon.
 */
final class PlayPauseClickListener implements View.OnClickListener {
	final AudioControlPanel outer;

	PlayPauseClickListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (outer.playbackService.isPlaying()) {
				outer.playPauseButton.setImageResource(R.drawable.audio_play);
				outer.playbackService.pause();
			} else {
				outer.playPauseButton.setImageResource(R.drawable.audio_pause);
				outer.playbackService.play();
			}
		} catch (RemoteException ignored) {
		}
	}
}
