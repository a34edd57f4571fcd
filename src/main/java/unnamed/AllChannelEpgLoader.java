/*
 * Each requestUpdate starts its own thread, so overlapping requests run in parallel. The result
 * returns through a handler on the main looper, so the listener is always called on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Fetches the all-channel programme grid (type 1 or 2) off the UI thread into the allcnlepginfo
 * cache through CloudSync.fetchEpgInfo, then asks the listener, on the UI thread, to load that
 * type from the cache.
 */
final class AllChannelEpgLoader {
	private final int epgConfig;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoadRequestListener listener;

	AllChannelEpgLoader(int epgConfig, Context context) {
		this.epgConfig = epgConfig;
		this.context = context;
	}

	final void setListener(LoadRequestListener listener) {
		this.listener = listener;
	}

	final void requestUpdate(final int type) {
		new Thread(new Runnable() {
			public void run() {
				final EpgTimes times = CloudSync.fetchEpgInfo(epgConfig, type, context);
				// An empty startTime means the fetch gave nothing, and the listener is not told.
				// times and its startTime must be non-null here.
				if (times.startTime.length() > 0) {
					handler.post(new Runnable() {
						public void run() {
							// Checked on the UI thread at delivery, so a release after the fetch
							// started still suppresses the callback. The fetch thread itself runs
							// to completion.
							if (listener != null) {
								listener.onLoadRequest(type);
							}
						}
					});
				}
			}
		}).start();
	}

	final void release() {
		listener = null;
	}
}
