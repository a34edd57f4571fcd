package unnamed;

import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * 退出播放监听器
 */
final class ExitClickListener implements View.OnClickListener {
	final AudioControlPanel outer;
	final VideoPlayerView player;

	ExitClickListener(AudioControlPanel panel) {
		this.outer = panel;
		this.player = null;
	}

	ExitClickListener(VideoPlayerView player) {
		this.outer = null;
		this.player = player;
	}

	@Override
	public final void onClick(View view) {
		// In the video player the exit button leaves playback through the player's callback.
		if (player != null) {
			if (player.callback != null)
				player.callback.onFinish();
			return;
		}
		String channelName = "";
		if ((outer.mediaInfo != null)
				&& (outer.mediaInfo.mediaInfo.name != null))
			channelName = outer.mediaInfo.mediaInfo.name;
		if (outer.tracker != null) {
			GoogleAnalyticsTracker analyticsTracker = outer.tracker;
			String category = "AudioInterface";
			String action = "Finish";
			String label = " " + channelName;
			analyticsTracker.a(category, action, label);
		}
		
		// Nothing happens without a playback service, including the exit listener.
		if (outer.playbackService != null) {
			// The service's stop() is called off the main thread. The exit listener runs at once
			// without waiting for that call.
			new ExitAsyncTask(this).execute(new Void[0]);
			if (outer.exitListener != null)
				outer.exitListener.execute();
		}
	}
}
