/*
 * Serves the audio interface in the same process by forwarding each call to the engine that
 * AudioService.getEngine returns for the wrapped service, and skips the call when there is no
 * engine. Every method is synchronized on this binder, so calls that arrive on different binder
 * threads run one at a time. Queries return 0 or false when there is no engine. playSource also
 * records the URL on the service, and stop reads it back for its report.
 */
package unnamed;

import galmevel.MediaPlay.AudioService;
import galmevel.player.camera.GalmevelApplication;

public final class AudioServiceBinder extends AudioServiceStub {
	/**
	 * Service whose engine and stored URL every method reaches through AudioService's static
	 * accessors; it is set once, in the constructor.
	 */
	final AudioService service;
	
	public AudioServiceBinder(AudioService service) {
		this.service = service;
	}
	
	public final synchronized void play() {
		if (AudioService.getEngine(service) != null) {
			AudioService.getEngine(service).start();
		}
	}
	public final synchronized void pause(){
		if (AudioService.getEngine(service) != null) {
			AudioService.getEngine(service).pause();
		}
	}
	public final synchronized void seek(int msec) {
		if (AudioService.getEngine(service) != null) {
			AudioService.getEngine(service).seekTo(msec);
		}
	}
	public final synchronized void playSource(String dataSource, int appid){
		if (AudioService.getEngine(service) != null) {
			// The URL is stored only when an engine exists and only after load has been called, so
			// without an engine the service keeps its previous URL.
			AudioService.getEngine(service).load(dataSource, appid);
			AudioService.setUrl(service, dataSource);
		}
	}
	public final synchronized void stop(){
		if (AudioService.getEngine(service) != null) {
			GalmevelApplication appContext = (GalmevelApplication)service.getApplication();
            AnalyticsReporter mRecorder = appContext.getDataManager();
            // The stop event is reported only when a data manager exists; playback stops either
            // way, and the engine stays paused through a later phone call.
            if (mRecorder != null) {
           	 	mRecorder.reportNetworkEvent("1", AudioService.getUrl(service));
            }
			AudioService.getEngine(service).setKeepPaused(true);
			AudioService.getEngine(service).release();
		}
	}
	/**
	 * Returns 0 when no engine exists, so a caller cannot tell an absent engine from position
	 * zero; getDuration behaves the same way.
	 */
	public final synchronized int  getCurrentPosition(){
		return (AudioService.getEngine(service) != null) ? AudioService.getEngine(service).getCurrentPosition() : 0;
	}
	public final synchronized int  getDuration(){
		return (AudioService.getEngine(service) != null) ? AudioService.getEngine(service).getDuration() : 0;
	}
	/**
	 * Releases the engine's player; always returns -1, whether or not an engine was present.
	 */
	public final synchronized int reset(){
		if (AudioService.getEngine(service) != null) {
			AudioService.getEngine(service).release();
		}
		return -1;
	}
	public final synchronized boolean isPlaying(){
		return (AudioService.getEngine(service) != null) ? AudioService.getEngine(service).isPlaying() : false;
	}
}
