/*
 * Loads the local CP channel list into the controller's channels in the background, then rebuilds
 * the CP list on the UI thread. When local channels exist, a local CP entry is placed first and
 * listShown is set. The pending list is then copied into cpItems and the first entry is selected.
 * In every case, message 7 is scheduled on the handler 25 seconds later.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

public final class LocalCpLoadTask extends AsyncTask {
   final HomeController controller;

   public LocalCpLoadTask(HomeController controller) {
      this.controller = controller;
   }

   protected final Object doInBackground(Object[] params) {
      this.controller.channels = CloudSync.getLocalCpList(this.controller.context, this.controller.app.getDeviceInfo(), this.controller.app.getEpgLoader(), true);
      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      if(this.controller.cpItems != null) {
         this.controller.cpItems.clear();
      }

      if(this.controller.pendingList != null) {
         if(this.controller.channels != null && this.controller.channels.size() > 0) {
            this.controller.cpHolder = new ProgrammeInfo();
            // 888888 marks the local CP entry
            this.controller.cpHolder.position = 888888;
            this.controller.cpHolder.title = this.controller.context.getString(R.string.local_cp);
            this.controller.pendingList.add(0, this.controller.cpHolder);
            this.controller.listShown = true;
         }

         this.controller.cpItems.addAll(this.controller.pendingList);
         this.controller.selectCp(0);
      }

      this.controller.handler.sendEmptyMessageDelayed(7, 25000L);
   }
}
