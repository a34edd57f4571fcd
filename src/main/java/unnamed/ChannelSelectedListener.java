/*
 * Reacts to a gallery selection. On the first selection only, it positions the button bar from the
 * selected cell's left edge. It then updates the "n/total" counter, makes the selected item the
 * current channel, refreshes the list button and starts a FavoriteCheckTask. It sends message 1 to
 * the handler when no channel is current, or when the current channel's description is non-empty
 * and not "0".
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
   final HomeController controller;

   ChannelSelectedListener(HomeController controller) {
      this.controller = controller;
   }

   public final void onItemSelected(AdapterView parent, View itemView, int position, long id) {
      if(!this.controller.initialized) {
         int left = itemView.getLeft();
         itemView.getBottom();
         this.controller.setButtonBarMargin(left);
         this.controller.initialized = true;
      }

      if(this.controller.channelItems != null && this.controller.channelItems.size() > 0) {
         // position is 0-based, so the third of five items shows "3/5".
         this.controller.channelCount.setText(position + 1 + "/" + this.controller.channelItems.size());
      } else {
         this.controller.channelCount.setText("");
      }

      if(this.controller.channelItems != null && this.controller.channelItems.size() > 0) {
         VideoInfo channel = (VideoInfo)this.controller.channelItems.get(position);
         this.controller.currentChannel = channel;
      }

      this.controller.updateListButton();
      // The task receives the channel now, so a later selection does not change which channel this
      // task checks.
      FavoriteCheckTask checkTask = new FavoriteCheckTask(this.controller, this.controller.currentChannel);
      checkTask.execute(new Void[0]);
      if(this.controller.currentChannel == null || this.controller.currentChannel.description != null && !this.controller.currentChannel.description.equals("") && !this.controller.currentChannel.description.equals("0")) {
         this.controller.handler.sendEmptyMessage(1);
      }
   }

   public final void onNothingSelected(AdapterView parent) {
   }
}
