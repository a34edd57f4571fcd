package unnamed;

import android.view.View;

import galmevel.player.camera.R;

import org.json.JSONObject;

final class EpgClickListener implements View.OnClickListener {
   final HomeController controller;

   EpgClickListener(HomeController controller) {
      this.controller = controller;
   }

   public final void onClick(View view) {
      // Opens the EPG page only when cached JSON holds programmes for the current channel;
      // otherwise shows a prompt.
      if(this.controller.jsonRef != null && EpgController.hasPrograms(this.controller.currentChannel, (JSONObject)this.controller.jsonRef.get())) {
         this.controller.activity.navigateTo(104, this.controller.currentChannel, 4);
      } else {
         String message = this.controller.context.getString(R.string.no_epg);
         UserUtils.showPrompt(this.controller.context, message);
      }
   }
}
