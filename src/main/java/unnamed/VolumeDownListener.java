/*
 * Records a VolumeDec event with the tracker, labelled with a space followed by the channel name,
 * then lowers the music volume by one step.
 */
package unnamed;

import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

final class VolumeDownListener implements View.OnClickListener {
	final AudioControlPanel outer;

	VolumeDownListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onClick(View view) {
		String channelName = "";
		// When the media info or its name is missing, the label is a single space.
		if ((outer.mediaInfo != null)
				&& (outer.mediaInfo.mediaInfo.name != null))
			channelName = outer.mediaInfo.mediaInfo.name;
		if (outer.tracker != null) {
			GoogleAnalyticsTracker analyticsTracker = outer.tracker;
			String category = "AudioInterface";
			String action = "VolumeDec";
			String label = " " + channelName;
			analyticsTracker.a(category, action, label);
		}
		// 3, -1 and 1 are STREAM_MUSIC, ADJUST_LOWER and FLAG_SHOW_UI, so the system volume panel
		// appears.
		outer.audioManager.adjustStreamVolume(3, -1, 1);
	}
}
