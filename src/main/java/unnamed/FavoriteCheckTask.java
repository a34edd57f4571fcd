/*
 * Checks in the background whether the given channel exists in the database and writes the answer
 * to the controller's favorite flag. On the UI thread it then shows the favourite button as
 * selected or unselected to match that flag.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

final class FavoriteCheckTask extends AsyncTask {
   VideoInfo channel;
   final HomeController controller;


   public FavoriteCheckTask(HomeController controller, VideoInfo channel) {
      this.controller = controller;
      this.channel = channel;
   }

   protected final Object doInBackground(Object[] params) {
      this.controller.favorite = DbOperator.getInstance().channelExists(this.channel);
      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      if(this.controller.favorite) {
         this.controller.favButton.setBackgroundResource(R.drawable.fav_channel_home_selected);
      } else {
         this.controller.favButton.setBackgroundResource(R.drawable.fav_channel_home);
      }
   }
}
