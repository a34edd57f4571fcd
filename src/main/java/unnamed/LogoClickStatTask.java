/*
 * Sends an exposure report for the first AdItem passed in. Back on the main thread, it loads that
 * item's thirdSta URL in a new WebView that is never attached to a layout. Channel fps and index
 * are sent as strings, or "0" for both when adInfo is null.
 */
package unnamed;

import android.os.AsyncTask;
import android.webkit.WebView;

public final class LogoClickStatTask extends AsyncTask {
	
	final LogoAdvertController controller;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask orders those calls, so the
	 * value is visible.
	 */
	private String url = null;
	
	private LogoClickStatTask(LogoAdvertController controller) {
		this.controller = controller;
	}
	
	public LogoClickStatTask(LogoAdvertController controller, byte marker) {
		this(controller);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		AdItem[] adArray = (AdItem[]) params;
		url = adArray[0].thirdSta;
		if (controller.adInfo != null) {
			AdParser.reportExposure(controller.session, adArray[0].statisticUrl, String.valueOf(controller.adInfo.fps),
					String.valueOf(controller.adInfo.index), adArray[0].name, adArray[0].playSeconds, adArray[0].params, controller.context);
		} else {
			AdParser.reportExposure(controller.session, adArray[0].statisticUrl, "0", "0",
					adArray[0].name, adArray[0].playSeconds, adArray[0].params, controller.context);
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    super.onPostExecute((Void) result);
	    if (url != null && url.length() > 0) {
	    	// WebView has to be created on the main thread, which is why the load happens here
	    	// rather than in doInBackground.
	    	WebView browser = new WebView(controller.context);
	    	browser.loadUrl(url);
	    }
	}


}
