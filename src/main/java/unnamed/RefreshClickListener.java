/*
 * A click only calls the controller's hideDetail, and nothing else is refreshed here.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final HomeController controller;

   RefreshClickListener(HomeController controller) {
      this.controller = controller;
   }

   public final void onClick(View view) {
      this.controller.hideDetail();
   }
}
