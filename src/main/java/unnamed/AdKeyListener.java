/*
 * Key handler for the ad web view. Back closes the ad only once the page has no history left, and
 * every other key goes to the hosting activity.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

final class AdKeyListener	implements View.OnKeyListener{

	final VideoAdController controller;

	AdKeyListener(VideoAdController controller2){
		this.controller = controller2;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event){
		boolean handle = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch( keyCode){
				case KeyEvent.KEYCODE_BACK:
					if(this.controller.webView != null){
						if(!this.controller.webView.canGoBack()){
							this.controller.hide();
							if(this.controller.listener != null){
								this.controller.listener.onClose();
							}
							handle = true;
						}
					}
					break;
				default:
					// Assumes the controller's context is an Activity. Other keys and all key-up
					// events are re-dispatched there, and the activity's result becomes the return
					// value.
					handle = ((Activity)this.controller.context).dispatchKeyEvent(event);
					break;
			}
		}else{
			handle = ((Activity)this.controller.context).dispatchKeyEvent(event);
		}
		return handle;
	}

}
