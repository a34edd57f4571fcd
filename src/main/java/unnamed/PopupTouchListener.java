/*
 * Any touch on the popup's view dismisses the popup and clears the list's reference. Returning
 * false leaves the touch unconsumed for other handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener	{
	
	final AllChannelController controller;
	
	PopupTouchListener(AllChannelController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event){
		if(this.controller.popupWindow != null){
			if(this.controller.popupWindow.isShowing()){
				this.controller.popupWindow.dismiss();
				this.controller.popupWindow =null;
			}
		}
		return false;
	}
	
}
