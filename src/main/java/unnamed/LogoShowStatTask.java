/*
 * Sends a hit report for the first VideoAdInfo passed in, then loads its thirdClick URL in a new,
 * unattached WebView on the main thread. LogoAdvertController.sendClickStat starts this task on
 * each logo click.
 */
package unnamed;

import android.os.AsyncTask;
import android.webkit.WebView;

final class LogoShowStatTask extends AsyncTask {
	
	final LogoAdvertController controller;
	private String url = null;
	
	private LogoShowStatTask(LogoAdvertController controller) {
		this.controller = controller;
	}
	
	LogoShowStatTask(LogoAdvertController controller, byte marker) {
		this(controller);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		VideoAdInfo[] adArray = (VideoAdInfo[]) params;
		// Captured here for onPostExecute; a null or empty thirdClick skips the WebView.
		url = adArray[0].thirdClick;
		if (controller.adInfo != null) {
			AdParser.reportHit(controller.session, adArray[0].statisticUrl, String.valueOf(controller.adInfo.fps),
					String.valueOf(controller.adInfo.index), adArray[0].name, adArray[0].playSeconds, adArray[0].params, controller.context);
		} else {
			AdParser.reportHit(controller.session, adArray[0].statisticUrl, "0", "0",
					adArray[0].name, adArray[0].playSeconds, adArray[0].params, controller.context);
		}
		return null;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    super.onPostExecute((Void) result);
	    if (url != null && url.length() > 0) {
	    	WebView browser = new WebView(controller.context);
	    	browser.loadUrl(url);
	    }
	}

}
