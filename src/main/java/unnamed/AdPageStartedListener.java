/*
 * Page-start callback for the ad web view; it ignores the URL and does nothing.
 */
package unnamed;

final class AdPageStartedListener implements PageStartedListener{
	
	final VideoAdController controller;
	
	AdPageStartedListener(VideoAdController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final void onPageStarted(String url){
	}
	
}
