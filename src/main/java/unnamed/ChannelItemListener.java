/*
 * Click callback for the flow list. A type -1 click stores the channel's priority minus one as the
 * row to select and posts message 100 with the channel. Any other click with a valid position
 * marks the data dirty and plays the channel. Both paths show the spinner first while the list is
 * visible.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

final class ChannelItemListener		implements ItemClickCallback	{
	
	final AllChannelController controller;
	
	ChannelItemListener(AllChannelController controller2){
		this.controller = controller2;
	}
	
	
	@Override
	public final void onItemClick(final Object channel, final int pos, final int type){
		if(type == -1){
			final MainActivity mainActivity;
			
			if((mainActivity = this.controller.activity) != null){
				if(this.controller.navView.getVisibility() == View.VISIBLE){
					mainActivity.showLoading(true);
				}
			}
			
			if(this.controller.filteredChannels != null){
				final VideoInfo filteredChannel;
				if((filteredChannel = (VideoInfo)channel) != null){
					// A channel with priority 5 selects row 4 on the next selectTab().
					this.controller.pendingSelection = filteredChannel.priority- 1;
				
					this.controller.postMessage( 100, filteredChannel);
				}
			}
		
		}else if(pos != -1){
			this.controller.dataDirty = true;
			
			final MainActivity mainActivity;
			if((mainActivity = this.controller.activity) != null){
				if(this.controller.navView.getVisibility() == View.VISIBLE){
					mainActivity.showLoading(true);
				}
			}
			
			if(this.controller.channels != null){
				final VideoInfo channel2;
				if((channel2 = (VideoInfo)channel) != null){
					// Rating 3 is set before playing, matching the keypad path in
					// AllChannelController.
					channel2.rating =3;
					this.controller.activity.playChannel(channel2);
				}
			}
		}
	}
	
}
