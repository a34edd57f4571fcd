/*
 * Header button click that toggles the category menu; the button is marked selected when the menu
 * closes and unselected when it opens.
 */
package unnamed;

import android.view.View;

final class HeaderButtonClickListener implements View.OnClickListener	{
	
	final AllChannelController controller;
	
	HeaderButtonClickListener(AllChannelController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final void onClick( final View v){
		if(this.controller.hideFilterPopup()){
			v.setSelected(false);
		}else{
			v.setSelected(true);
		}
	}
	
}
