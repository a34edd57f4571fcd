/*
 * Exit-button click handler that only notifies the controller's close callback, if one is set; it
 * hides nothing itself.
 */
package unnamed;

import android.view.View;

final class AdExitListener implements View.OnClickListener{
	
	final VideoAdController controller;
	
	AdExitListener(VideoAdController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final void onClick(final View v){
		if(this.controller.listener != null){
			this.controller.listener.onClose();
		}
	}
	
}
