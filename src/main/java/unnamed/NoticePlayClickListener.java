/*
 * Plays the current CP's video ad from the home screen: on a tap it loads the CP's url into the
 * activity and then shows the ad.
 */
package unnamed;

import android.view.View;

final class NoticePlayClickListener implements View.OnClickListener {
   final HomeController controller;

   NoticePlayClickListener(HomeController controller) {
      this.controller = controller;
   }

   /**
    * Does nothing when there is no current CP or its url is null or empty.
    */
   public final void onClick(View view) {
      if(this.controller.currentCpInfo != null) {
         if(this.controller.currentCpInfo.url != null && this.controller.currentCpInfo.url.length() > 0) {
            // Load comes first and show second on every tap, using the url read at click time.
            this.controller.activity.loadVideoAd(this.controller.currentCpInfo.url);
            this.controller.activity.showVideoAd();
         }
      }
   }
}
