/*
 * Fetches notices from the EPG loader in the background into the controller's cpList. On the UI
 * thread it then shows the notice layout and starts the notice display with the controller's
 * marqueeLoops count.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

final class ChannelListLoadTask extends AsyncTask {
   final HomeController controller;

   private ChannelListLoadTask(HomeController controller) {
      this.controller = controller;
   }

   ChannelListLoadTask(HomeController controller, byte unused) {
      this(controller);
   }

   protected final Object doInBackground(Object[] params) {
      // cpList is reassigned on the worker thread, so the UI thread should read it only after
      // onPostExecute.
      this.controller.cpList = new ArrayList();
      this.controller.cpList = CloudSync.getNotices(this.controller.app.getEpgLoader());
      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      this.controller.showNoticeLayout();
      HomeController homeController = this.controller;
      int loops = homeController.marqueeLoops;
      homeController.showNotice(loops);
   }
}
