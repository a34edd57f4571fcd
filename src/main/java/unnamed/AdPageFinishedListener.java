/*
 * After each page load, focuses the web view and clears the loading flag. While the ad is hidden,
 * it starts the next queued URL, so queued pages load one after another.
 */
package unnamed;

final class AdPageFinishedListener implements OnPageFinishedListener{
	
	final VideoAdController controller;
	
	AdPageFinishedListener(VideoAdController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final void onPageFinished(){
		this.controller.webView.requestFocus();
		this.controller.loading = false;
		if(!this.controller.shown){
			if(this.controller.pendingUrls != null && this.controller.pendingUrls.size() > 0){
				String url = (String)this.controller.pendingUrls.remove(0);
				this.controller.loading = true;
				this.controller.webView.loadUrl(url);
			}
		}
	
	}
	
}
