/*
 * Runs controller.loadChannelList in the background for the first argument. execute must be given
 * a ProgrammeInfo[], not an Object[], or the cast throws ClassCastException.
 */
package unnamed;

import android.os.AsyncTask;

public final class CpListUpdateTask extends AsyncTask {
   final HomeController controller;

   public CpListUpdateTask(HomeController controller) {
      this.controller = controller;
   }

   protected final Object doInBackground(Object[] params) {
      ProgrammeInfo programme = ((ProgrammeInfo[])params)[0];
      this.controller.loadChannelList(programme);
      return null;
   }
}
