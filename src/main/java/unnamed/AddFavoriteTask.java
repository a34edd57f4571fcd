/*
 * Adds the controller's current channel to the favourites in the background, then on the UI thread
 * sets the controller's favorite flag, switches the favourite button to its selected image and
 * shows a success toast. It also records an "Add_Channel" event whose state carries the channel's
 * fps and actors.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import galmevel.player.camera.R;

final class AddFavoriteTask extends AsyncTask {
   final HomeController controller;

   private AddFavoriteTask(HomeController controller) {
      this.controller = controller;
   }

   /**
    * The byte parameter is ignored. It only gives the package a constructor that delegates to the
    * private one.
    */
   AddFavoriteTask(HomeController controller, byte unused) {
      this(controller);
   }

   protected final Object doInBackground(Object[] params) {
      CloudSync.addVideoRecord(this.controller.currentChannel);
      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      this.controller.favorite = true;
      this.controller.favButton.setBackgroundResource(R.drawable.fav_channel_home_selected);
      Toast.makeText(this.controller.context, this.controller.context.getString(R.string.addfav_success), Toast.LENGTH_SHORT).show();
      RequestState state = new RequestState();
      state.retryCount = this.controller.currentChannel.fps;
      state.text = this.controller.currentChannel.actors;
      this.controller.statsTracker.startPlay("Add_Channel", "event", state);
      this.controller.statsTracker.stopPlay("Add_Channel");
   }
}
