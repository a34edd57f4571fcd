/*
 * Close callback that tears down the logo ad's browser view through LogoAdvertController.dismiss.
 */
package unnamed;

public final class LogoCloseCallback implements AdCloseCallback {
	
	final LogoAdvertController controller;
	
	public LogoCloseCallback(LogoAdvertController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClose() {
		controller.dismiss();
	}
	
}
