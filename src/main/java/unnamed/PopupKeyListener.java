/*
 * Key listener with two modes, chosen by the constructor. For a video player, Back dismisses its
 * channel popup. For the channel list, Back dismisses the list's popup, sets the reference to null
 * and ends the "More_Channels" report. Every path returns false, so the key is never marked
 * consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class PopupKeyListener		implements View.OnKeyListener{
	
	final AllChannelController controller;
	final VideoPlayerView player;
	
	PopupKeyListener(AllChannelController controller2){
		this.controller = controller2;
		this.player = null;
	}

	PopupKeyListener(VideoPlayerView player){
		this.controller = null;
		this.player = player;
	}
	
	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event){
		// In the video player, Back closes the channel popup.
		if(this.player != null){
			if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.player.isChannelPopupShowing()){
				this.player.dismissChannelPopup();
			}
			return false;
		}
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
							 // With the field null, later Back presses skip the dismiss.
							 this.controller.popupWindow = null;
							
						}
						
					}
				default:
					break;
			}
		}
		return false;
	}
	
}
