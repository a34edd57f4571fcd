/*
 * Close callback registered by openAdPage; closing the ad page hides and removes the browser
 * through dismiss.
 */
package unnamed;

final class LogoDismissCallback implements AdCloseCallback {
	
	final LogoAdvertController controller;
	
	LogoDismissCallback(LogoAdvertController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClose() {
		controller.dismiss();
	}

}
