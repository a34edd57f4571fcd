/*
 * Dispatches on whichever field is non-null, testing player first, then panel, and falling back to
 * controller. Each constructor sets one field and nulls the other two. A My TV click tags the item
 * with a rating for its tab, removes two files from the request queue, clears the EPG loader
 * queues and plays the item. A controller click selects that CP.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.player.camera.R;

/**
 * One click listener for three owners: HomeController's CP gallery, VideoPlayerView's channel
 * popup, and MyTvPanel's favourite, recent or reservation list.
 */
final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
   final HomeController controller;
   final VideoPlayerView player;
   final MyTvPanel panel;

   ChannelItemClickListener(HomeController controller) {
      this.controller = controller;
      this.player = null;
      this.panel = null;
   }

   ChannelItemClickListener(VideoPlayerView player) {
      this.controller = null;
      this.player = player;
      this.panel = null;
   }

   ChannelItemClickListener(MyTvPanel panel) {
      this.controller = null;
      this.player = null;
      this.panel = panel;
   }

   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      // In the video player a channel of the popup list is switched to: the playing channel takes
      // its identity and ChannelListUpdateTask loads its streams, then restarts playback.
      if (this.player != null) {
         VideoInfo item = (VideoInfo) parent.getItemAtPosition(position);
         // Clicking the channel that is already playing (same index) does nothing, and the popup
         // stays open.
         if (item != null && item.index != this.player.channel.index) {
            this.player.channel.index = item.index;
            this.player.channel.fps = item.fps;
            this.player.channel.logoUrl = item.logoUrl;
            this.player.channel.playType = item.playType;
            // extra and lastPlayed are reset, so values left from the previous channel are not
            // kept.
            this.player.channel.extra = null;
            this.player.channel.lastPlayed = 0;
            this.player.dismissChannelPopup();
            new ChannelListUpdateTask(this.player, (byte) 0).execute(new Void[0]);
         }
         return;
      }
      if (this.panel != null) {
         onMyTvItemClick(parent, position);
         return;
      }
      // This line is reached when player and panel are both null, which the HomeController
      // constructor arranges.
      this.controller.selectCp(position);
   }

	private void onMyTvItemClick(AdapterView adapterView, int position) {
		// The channel and recent tabs hold VideoInfo rows. The reservation tab holds TimedRef
		// rows, and the program of their ref is played. Any other selected tab ignores the click.
		if (this.panel.selectedButton.getId() == R.id.my_tv_channel || this.panel.selectedButton.getId() == R.id.my_tv_recent) {
			final VideoInfo item = (VideoInfo) adapterView.getItemAtPosition(position);

			if (item != null) {
				if (this.panel.selectedButton.getId() == R.id.my_tv_channel) {
					// The rating is 6 for the channel tab, 5 for recent and 12 for reservations.
					// It is set before the item is passed to playChannel.
					item.rating = 6;
				} else {
					item.rating = 5;
				}

				// HomeScreenshot.jpg and SignPic.png are removed from the request queue before
				// playback starts.
				this.panel.app.getRequestQueue().removeFile("HomeScreenshot.jpg");
				this.panel.app.getRequestQueue().removeFile("SignPic.png");

				this.panel.app.getEpgLoader().clearQueues();
				this.panel.activity.playChannel(item);
			}

		} else if (this.panel.selectedButton.getId() == R.id.my_tv_reservation) {
			// A reservation whose program is null is skipped without playing.
			final TimedRef ref = (TimedRef) adapterView.getItemAtPosition(position);
			final VideoInfo item = ref.ref.program;

			if (item != null) {
				item.rating = 12;
				this.panel.app.getRequestQueue().removeFile("HomeScreenshot.jpg");
				this.panel.app.getRequestQueue().removeFile("SignPic.png");

				this.panel.app.getEpgLoader().clearQueues();
				this.panel.activity.playChannel(item);
			}
		}
	}
}
