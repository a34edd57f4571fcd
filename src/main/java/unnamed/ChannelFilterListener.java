/*
 * Timeout callback for the list's refresh countdown; it toggles the category menu through
 * hideFilterPopup().
 */
package unnamed;

final class ChannelFilterListener		implements TimeoutListener	{
	
	final AllChannelController controller;
	
	ChannelFilterListener(AllChannelController controller2){
		this.controller = controller2;
	}
	
	@Override
	public final void onTimeout(){
		this.controller.hideFilterPopup();
	}
}
