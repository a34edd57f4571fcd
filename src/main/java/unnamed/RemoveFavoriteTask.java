/*
 * Removes the controller's current channel from the favourites in the background. On the UI thread
 * it then clears the favorite flag, restores the unselected button image and shows a removal
 * toast. It also records a "Del_Channel" event with the channel's fps and actors.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import galmevel.player.camera.R;

final class RemoveFavoriteTask extends AsyncTask {
   final HomeController controller;

   private RemoveFavoriteTask(HomeController controller) {
      this.controller = controller;
   }

   /**
    * The ignored byte parameter only exposes the private constructor to the package.
    */
   RemoveFavoriteTask(HomeController controller, byte unused) {
      this(controller);
   }

   protected final Object doInBackground(Object[] params) {
      CloudSync.removeVideoRecord(this.controller.currentChannel);
      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      this.controller.favorite = false;
      this.controller.favButton.setBackgroundResource(R.drawable.fav_channel_home);
      Toast.makeText(this.controller.context, this.controller.context.getString(R.string.delfav_sucess), Toast.LENGTH_SHORT).show();
      RequestState state = new RequestState();
      state.retryCount = this.controller.currentChannel.fps;
      state.text = this.controller.currentChannel.actors;
      this.controller.statsTracker.startPlay("Del_Channel", "event", state);
      this.controller.statsTracker.stopPlay("Del_Channel");
   }
}
