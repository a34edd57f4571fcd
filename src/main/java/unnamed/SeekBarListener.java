/*
 * Seeks the playback service when the user drags the bar, and holds back message 2 while the
 * finger is down.
 */
package unnamed;

import android.os.RemoteException;
import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AudioControlPanel outer;

	SeekBarListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// Maps the 0–1000 bar to milliseconds: progress 250 with a duration of 360000 seeks to
			// 90000. Changes made in code are ignored, so setProgress calls never seek.
			long l = (long) outer.duration * progress / 1000L;
			try {
				outer.playbackService.seek((int) l);
			} catch (RemoteException ignored) {
			}
			if (outer.timeText != null)
				outer.timeText.setText(AudioControlPanel.formatTime(outer, (int) l)
						+ "/" + AudioControlPanel.formatTime(outer, outer.duration));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		outer.uiHandler.removeMessages(2);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// After release, reads the new position and sends message 2 again.
		outer.refreshPosition();
		outer.uiHandler.sendEmptyMessage(2);
	}
}
