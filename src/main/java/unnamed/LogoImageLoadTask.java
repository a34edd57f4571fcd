/*
 * Requests the logo image (kind 12) for the first VideoAdInfo passed in, skipping the request when
 * the logo is already shown or the info is null. The result comes back through LogoImageCallback
 * and then LogoHandler.
 */
package unnamed;

import android.os.AsyncTask;

public final class LogoImageLoadTask extends AsyncTask {
	
	final LogoAdvertController controller;

	private LogoImageLoadTask(LogoAdvertController controller) {
		this.controller = controller;
	}
	
	public LogoImageLoadTask(LogoAdvertController controller, byte marker) {
		this(controller);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadLogoImage((VideoAdInfo[]) params);
	}
	
	private Void loadLogoImage(VideoAdInfo... params) {
		try {
			if ( !controller.shown && params[0] != null) {
				// resourceManager must be assigned before execution, because the controller's
				// constructor does not set it.
				controller.resourceManager.requestImages(12, params[0], new LogoImageCallback(this));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

}
