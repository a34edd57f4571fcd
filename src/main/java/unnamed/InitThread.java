/*
 * Fetches playing data on a background thread and stores it on the application as its EPG JSON. It
 * then sends message -10 so the handler's thread can finish loading.
 */
package unnamed;

import android.os.Handler;

import galmevel.player.camera.GalmevelApplication;

public final class InitThread extends Thread {
	final GalmevelApplication app;
	final Handler handler;

	public InitThread(GalmevelApplication app, Handler handler) {
		this.app = app;
		this.handler = handler;
	}

	@Override
	public final void run() {
		CloudSync.getInstance();
		GalmevelApplication.setEpgJsonOf(app,
				CloudSync.getPlayingData(app.getDeviceInfo(), app.getEpgLoader()));
        GalmevelApplication.getEpgJsonOf(app);
		// Sent only after the value is stored, so the receiver sees it.
		handler.sendEmptyMessage(-10);
	}
}
