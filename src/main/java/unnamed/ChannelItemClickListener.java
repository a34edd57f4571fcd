package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
   final HomeController controller;
   final VideoPlayerView player;

   ChannelItemClickListener(HomeController controller) {
      this.controller = controller;
      this.player = null;
   }

   ChannelItemClickListener(VideoPlayerView player) {
      this.controller = null;
      this.player = player;
   }

   /**
    * The gallery position is passed straight through as the CP index.
    */
   public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
      // In the video player a channel of the popup list is switched to: the playing channel takes
      // its identity and ChannelListUpdateTask loads its streams, then restarts playback.
      if (this.player != null) {
         VideoInfo item = (VideoInfo) parent.getItemAtPosition(position);
         if (item != null && item.index != this.player.channel.index) {
            this.player.channel.index = item.index;
            this.player.channel.fps = item.fps;
            this.player.channel.logoUrl = item.logoUrl;
            this.player.channel.playType = item.playType;
            this.player.channel.extra = null;
            this.player.channel.lastPlayed = 0;
            this.player.dismissChannelPopup();
            new ChannelListUpdateTask(this.player, (byte) 0).execute(new Void[0]);
         }
         return;
      }
      this.controller.selectCp(position);
   }
}
