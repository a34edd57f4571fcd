/*
 * Runs on the UI thread with a position read earlier and updates the seek bar and the time text.
 */
package unnamed;

import galmevel.player.camera.R;

final class ProgressUpdater implements Runnable {
	final AudioControlPanel outer;
	final int position;

	ProgressUpdater(AudioControlPanel panel, int position) {
		this.outer = panel;
		this.position = position;
	}

	@Override
	public final void run() {
		if (outer.progressBar != null)
			if (outer.mode == 1)
				outer.progressBar.setProgress(0);
			else if ((outer.mode == 3) && (outer.duration > 0)) {
				// Scales the position to the 0–1000 bar in long arithmetic: 90000 ms of 360000 ms
				// gives 250. A duration of 0 skips this step.
				long l = 1000L * position / outer.duration;
				outer.progressBar.setProgress((int) l);
			}
		if (outer.timeText != null)
			if (position == 0)
				outer.timeText.setText(outer.context.getString(R.string.loading));
			else if (outer.mode == 3)
				outer.timeText.setText(AudioControlPanel.formatTime(outer, position)
						+ "/" + AudioControlPanel.formatTime(outer, outer.duration));
	}
}
