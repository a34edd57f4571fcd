package unnamed;

import android.os.RemoteException;
import android.view.View;

import galmevel.player.camera.R;

/**
 * Active play/pause handler in mode 3. When isPlaying is true it calls pause(); otherwise it calls
 * play(). The icon changes before the remote call, so a RemoteException leaves the icon out of
 * sync with the player.
 */
final class PlayPauseButtonListener implements View.OnClickListener {
	final AudioControlPanel outer;

	PlayPauseButtonListener(AudioControlPanel panel) {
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
