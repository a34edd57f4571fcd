/*
 * Broadcast receiver bound to one AudioService. Only action_type 1 is handled: it closes the
 * current analytics event for the service's URL and referrer, then opens a new radio page view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.MediaPlay.AudioService;
import galmevel.player.camera.GalmevelApplication;

/**
 * Receives actions by the int extra "action_type"; a missing extra reads as 0 and does nothing.
 */
public final class AudioServiceActionReceiver extends BroadcastReceiver {
	final AudioService service;
	
	public AudioServiceActionReceiver(AudioService service) {
		this.service = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (intent.getIntExtra("action_type", 0)) {
            case 1: // report playback to analytics
            	// The service's application must be a GalmevelApplication, or the cast throws.
            	GalmevelApplication appContext = (GalmevelApplication)service.getApplication();
                AnalyticsReporter mRecorder = appContext.getDataManager();
                // Without a data manager the broadcast is ignored.
                if (mRecorder != null) {
	            	// End time is set before the report so the reported event covers up to now,
	            	// then a new page view starts for the same URL.
	            	mRecorder.endTime = System.currentTimeMillis();
	           	 	mRecorder.reportEvent("1", AudioService.getUrl(service), AudioService.getReferrer(service));
		            mRecorder.startPage("View", "radio", AudioService.getUrl(service), 0, null);
                }
                break;
		}
	}
}
