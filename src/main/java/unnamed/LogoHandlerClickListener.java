/*
 * Click handler installed once the logo image is shown; it opens the landing page first, then
 * sends the hit report for logoAdInfo.
 */
package unnamed;

import android.view.View;

final class LogoHandlerClickListener implements View.OnClickListener {
	
	final LogoHandler handler;
	
	LogoHandlerClickListener(LogoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onClick(View view) {
		LogoAdvertController.openAdPage(handler.controller, handler.controller.logoAdInfo);
		LogoAdvertController.sendClickStat(handler.controller);
	}

}
