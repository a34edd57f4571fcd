/*
 * Calls the controller's showLoadedChannels on a background thread and does nothing on completion.
 */
package unnamed;

import android.os.AsyncTask;

public final class PreloadTask extends AsyncTask {
   final HomeController controller;

   public PreloadTask(HomeController controller) {
      this.controller = controller;
   }

   protected final Object doInBackground(Object[] params) {
      this.controller.showLoadedChannels();
      return null;
   }
}
