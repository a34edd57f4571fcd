/*
 * Forwards an ad-close event to the video ad controller, which then restarts its advert through
 * restartAd.
 */
package unnamed;

final class BannerCloseCallback implements AdCloseCallback {
	
	final VideoAdvertController controller;
	
	BannerCloseCallback(VideoAdvertController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClose() {
		controller.restartAd();
	}

}
