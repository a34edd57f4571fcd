/*
 * Re-reads the local CP list in the background, passing false where LocalCpLoadTask passes true.
 * It replaces the controller's channels only when a list comes back. If the local entry has not
 * been shown yet and all lists exist, it puts that entry at the head of cpItems. Otherwise it
 * refreshes the controller, scheduling message 7 one second later on the first run only.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

import java.util.ArrayList;

public final class LocalCpRefreshTask extends AsyncTask {
   private ArrayList localCps;
   final HomeController controller;

   public LocalCpRefreshTask(HomeController controller) {
      this.controller = controller;
   }

   protected final Object doInBackground(Object[] params) {
      this.localCps = CloudSync.getLocalCpList(this.controller.context, this.controller.app.getDeviceInfo(), this.controller.app.getEpgLoader(), false);
      if(this.localCps != null) {
         this.controller.channels = this.localCps;
      }

      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      // listShown stops the local entry from being added twice, since LocalCpLoadTask also sets
      // it.
      if(this.controller.cpItems != null && this.controller.pendingList != null && this.localCps != null && !this.controller.listShown) {
         this.controller.cpItems.clear();
         this.controller.cpHolder = new ProgrammeInfo();
         this.controller.cpHolder.position = 888888;
         this.controller.cpHolder.title = this.controller.context.getString(R.string.local_cp);
         this.controller.pendingList.add(0, this.controller.cpHolder);
         this.controller.cpItems.addAll(this.controller.pendingList);
         this.controller.listShown = true;
         if(this.controller.cpItems.size() > 0) {
            ProgrammeInfo first = (ProgrammeInfo)this.controller.cpItems.get(0);
            if(first.position == 999999) {
               this.controller.cpItems.remove(0);
            }

            // The selection shifts one place because the local entry now sits in front. For
            // example, a selected CP at 2 becomes 3.
            this.controller.cpAdapter.setSelectedPosition(this.controller.selectedCpPosition + 1);
            this.controller.cpAdapter.notifyDataSetChanged();
         }
      } else {
         if(this.controller.firstRun) {
            this.controller.handler.sendEmptyMessageDelayed(7, 1000L);
            this.controller.firstRun = false;
         }

         this.controller.refresh();
      }
   }
}
