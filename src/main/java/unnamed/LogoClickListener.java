/*
 * Handles clicks on the logo by opening the landing page for logoAdInfo and then sending the hit
 * report, in that order.
 */
package unnamed;

import android.view.View;

public final class LogoClickListener implements View.OnClickListener {
	
	final LogoAdvertController controller;
	
	public LogoClickListener(LogoAdvertController controller) {
		this.controller = controller;
	}

    @Override
    public final void onClick(View view) {
    	LogoAdvertController.openAdPage(controller, controller.logoAdInfo);
    	LogoAdvertController.sendClickStat(controller);
    }
    
}
