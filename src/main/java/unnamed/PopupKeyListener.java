package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back dismisses the popup and ends the "More_Channels" report. It returns false, so other
 * handlers still see the key.
 */
final class PopupKeyListener		implements View.OnKeyListener{
	
	final AllChannelController controller;
	
	PopupKeyListener(AllChannelController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode){
				case KeyEvent.KEYCODE_BACK:
					if(this.controller.popupWindow  != null){
						if(this.controller.popupWindow .isShowing()){
							this.controller.popupWindow.dismiss();
							if(this.controller.reporter != null){
								this.controller.reporter.stopPlay("More_Channels");
							}
							if(this.controller.reporter != null){
								this.controller.reporter.stopPlay("More_Channels");
							}
							 this.controller.popupWindow = null;
							
						}
						
					}
				// The Back case falls through to here, which has no effect.
				default:
					break;
			}
		}
		return false;
	}
	
}
