/*
 * Loads the loading ad for the current channel and then either shows it or falls back to a channel
 * or placeholder background. The constructor binds layouts and channel into the shared controller
 * and clears advertInfo. doInBackground chooses a source from the platform configured for the
 * channel, fills advertInfo, and drops it if already expired. onPostExecute, on the main thread,
 * queues the landing URL, schedules 10016 after 10 s, and shows the ad or has the handler fetch
 * images. With no ad, it sends 10016 at once and paints the best available background.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import galmevel.player.camera.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class BannerLoadTask extends AsyncTask {
	
	/**
	 * Shared state holder; this task writes rootLayout, videoLayout, currentChannel, advertInfo,
	 * delay and drawables on it.
	 */
	final VideoAdvertController controller;
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadAdInfo();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    super.onPostExecute((Void) result);
	    if (controller.advertInfo != null) {
	    	controller.handler.sendEmptyMessageDelayed(10016, 10000L);
	    	// 1: ad comes from the GALMEVEL platform, 2: from RLM
	    	if (controller.delay == 1) {
	    		// The landing URL is queued in the ad browser, which is created lazily and reused
	    		// across loads.
	    		String[] texts = new String[1];
	    		texts[0] = controller.advertInfo.locationUrl;
	    		if (controller.adBrowser == null) controller.adBrowser = new VideoAdController(controller.context);
                controller.adBrowser.enqueueUrls(texts);
	    		// If the kind-5 image is already cached it is shown at once; otherwise 10010
	    		// starts BannerImagePreloadTask to fetch it.
	    		controller.drawables = controller.statsReporter.loadDrawables(5, controller.advertInfo);
				if (controller.drawables == null || controller.drawables.length == 0 || controller.drawables[0] == null) {
					controller.handler.sendEmptyMessage(10010);
				} else {
					VideoAdvertController.showAdvert(controller);
				}
	    	} else {
	    		String[] text2 = new String[1];
	    		text2[0] = controller.advertInfo.locationUrl;
	    		if (controller.adBrowser == null) controller.adBrowser = new VideoAdController(controller.context);
	    		controller.adBrowser.enqueueUrls(text2);
	    		// For the server-fetched ad the cache is not checked here; images are always
	    		// requested through 10012.
	    		controller.handler.sendEmptyMessage(10012);
	    	}
	    } else {
	    	controller.handler.sendEmptyMessage(10016);
	    	// Fallback order is the cached kind-4 image for the channel, then kind 11 with no
	    	// target, then the built-in cache_view drawable. For example, with no channel image
	    	// and a null kind-11 result, drawables becomes a one-element array holding cache_view.
	    	controller.drawables = controller.statsReporter.loadDrawables(4, controller.currentChannel);
			if (controller.drawables == null || controller.drawables.length == 0) {
				// The channel image is requested only when the channel has a non-empty title; the
				// result goes to controller.callback, while this pass still continues to the
				// fallback.
				if (controller.currentChannel.title != null && controller.currentChannel.title.length() > 0) {
					controller.statsReporter.requestImages(4, controller.currentChannel, controller.callback);
				}
			}
			if (controller.drawables == null || controller.drawables.length == 0 || controller.drawables[0] == null) {
				controller.drawables = controller.statsReporter.loadDrawables(11, null);
				if (controller.drawables == null || controller.drawables[0] == null) {
					controller.drawables = new Drawable[1];
					controller.drawables[0] = controller.context.getResources().getDrawable(R.drawable.cache_view);
				}
			}
			if (controller.drawables != null && controller.drawables[0] != null) {
				controller.rootLayout.setBackgroundDrawable(controller.drawables[0]);
				controller.rootLayout.invalidate();
			}
	    }
	}
	
	/**
	 * Touches the root layout, so it must run on the main thread. Clearing advertInfo means that a
	 * failed load leads onPostExecute to the no-ad path instead of reusing a previous ad.
	 */
	public BannerLoadTask(VideoAdvertController controller, RelativeLayout adContainer,
						  RelativeLayout adContainer2, VideoInfo channelInfo) {
		this.controller = controller;
		controller.rootLayout = adContainer;
		controller.videoLayout = adContainer2;
		controller.currentChannel = channelInfo;
		controller.rootLayout.setBackgroundResource(R.drawable.cache_view);
		controller.advertInfo = null;
	}
	
	private Void loadAdInfo() {
		AdConfigManager configManager = AdConfigManager.getInstance();
		Context context = controller.context;
		// The platform is looked up by the channel fps value; "RLM" fetches from the ad server,
		// "GALMEVEL" reads the local config, and any other value leaves advertInfo null.
		String thirdAdPlatform = configManager.getAdPlatform(String.valueOf(controller.currentChannel.fps));
		if (thirdAdPlatform != null && thirdAdPlatform.equals("RLM")) {
			try {
				String videoId = String.valueOf(controller.currentChannel.index);
				LoadingAd adInfo;
				if (videoId == null) {
					adInfo = null;
				} else {
					// A null response or a CODE other than SUCCESS throws AdException, which is
					// caught below and leaves advertInfo null and delay unchanged.
					JSONObject response = AdApi.fetchLoading(videoId, controller.context, controller.requestInfo);
					if (response == null) {
						throw new AdException(null);
					}
					if (!response.getString("CODE").equals("SUCCESS")) {
						throw new AdException(response.toString());
					}
					// getJSONObject throws JSONException when DATA is missing, so that case also
					// ends in the catch.
					JSONObject data = response.getJSONObject("DATA");
					if (data != null) {
						adInfo = new LoadingAd();
						adInfo.statisticUrl = data.getString("STATISTURL");
						// The three third-party URLs are optional; every other field is required,
						// and a missing one throws JSONException.
						if (data.has("THIRDAPI")) {
							adInfo.thirdApiUrl = data.getString("THIRDAPI");
						}
						if (data.has("THIRDSTA")) {
							adInfo.thirdSta = data.getString("THIRDSTA");
						}
						if (data.has("THIRDCLICK")) {
							adInfo.thirdClick = data.getString("THIRDCLICK");
						}
						adInfo.iconUrl = data.getString("ICON");
						// The name is derived from the icon URL; for example, an icon path ending
						// in /img/a1.png gives a1.png.
						adInfo.name = URLUtil.guessFileName(adInfo.iconUrl, null, null);
						adInfo.locationUrl = data.getString("LOCATION");
						adInfo.videoId = Integer.parseInt(videoId);
						// Example: ENDTIME "60" sets endTime to the current time plus 60000 ms.
						String endTime = data.getString("ENDTIME");
						// ENDTIME is given in seconds from now
						adInfo.endTime = System.currentTimeMillis() + Long.parseLong(endTime) * 1000L;
						adInfo.position = data.getInt("POSITION");
						// DURATION arrives as a string; a non-numeric value throws
						// NumberFormatException and no ad is set.
						adInfo.duration = Integer.parseInt(data.getString("DURATION"));
						adInfo.params = data.getString("PARAMS");
					} else {
						adInfo = null;
					}
				}
				controller.advertInfo = adInfo;
				// delay records the source: 2 for RLM, 1 for GALMEVEL; onPostExecute branches on it.
				controller.delay = 2;
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			} catch (JSONException je) {
				je.printStackTrace();
			} catch (AdException ae) {
				ae.printStackTrace();
			}
		} else if (thirdAdPlatform != null && thirdAdPlatform.equals("GALMEVEL")) {
			// Reads the ad from local config by channel index, with no network request.
			controller.advertInfo = AdConfigManager.getInstance().getLoadingAd(Integer.valueOf(controller.currentChannel.index).intValue());
			controller.delay = 1;
		}
		
		// The expiry check applies to both sources: an ad whose endTime has already passed is
		// discarded, so onPostExecute takes the no-ad path.
		long curTimeMillis = System.currentTimeMillis();
		if (controller.advertInfo != null && (controller.advertInfo.endTime < curTimeMillis)) {
			controller.advertInfo = null;
		}
		
		return null;
	}

}
