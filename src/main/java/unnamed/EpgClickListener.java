package unnamed;

import android.view.View;

import galmevel.player.camera.R;

import org.json.JSONObject;

/**
 * Opens the programme guide (104) of the home page's channel (mode 4), or of a My TV row's channel
 * (mode 3). A "no EPG" prompt is shown instead when the EPG data is missing or the channel has no
 * programmes, and for a row's channel of play type 3.
 */
final class EpgClickListener implements View.OnClickListener {
   final HomeController controller;
   final ChannelListAdapter adapter;
   final VideoInfo item;

   EpgClickListener(HomeController controller) {
      this.controller = controller;
      this.adapter = null;
      this.item = null;
   }

   EpgClickListener(ChannelListAdapter adapter, VideoInfo item) {
      this.controller = null;
      this.adapter = adapter;
      this.item = item;
   }

   public final void onClick(View view) {
      if (this.adapter != null) {
         if (this.item.playType == 3 || this.adapter.owner.epgRef == null || !EpgController.hasPrograms(this.item, (JSONObject) this.adapter.owner.epgRef.get())) {
            final String noEpg = this.adapter.owner.context.getString(R.string.no_epg);
            CloudSync.showPrompt(this.adapter.owner.context, noEpg);
         } else {
            this.adapter.owner.activity.showContent(104, this.item, 3);
         }
         return;
      }
      // Opens the EPG page only when cached JSON holds programmes for the current channel;
      // otherwise shows a prompt.
      if(this.controller.jsonRef != null && EpgController.hasPrograms(this.controller.currentChannel, (JSONObject)this.controller.jsonRef.get())) {
         this.controller.activity.showContent(104, this.controller.currentChannel, 4);
      } else {
         String message = this.controller.context.getString(R.string.no_epg);
         CloudSync.showPrompt(this.controller.context, message);
      }
   }
}
