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

   /**
    * The empty list is replaced at once by the fetched notices, which may be null.
    */
   protected final Object doInBackground(Object[] params) {
      this.controller.cpList = new ArrayList();
      this.controller.cpList = UserUtils.getNotices(this.controller.app.getRequestQueue());
      return null;
   }

   /**
    * After the notices load, the controller is updated and the marquee loop setting is applied.
    */
   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      HomeController.access$1600(this.controller);
      HomeController homeController = this.controller;
      String loops = homeController.marqueeLoops;
      HomeController.access$4500(homeController, loops);
   }
}
