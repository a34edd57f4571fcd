/*
 * Receives loaded drawables for type 2 requests and stores the first one as the item's logo. It
 * then posts an IconUpdateRunnable to the UI thread so the gallery redraws.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class ChannelIconCallback implements DrawableCallback {
   final HomeController controller;

   ChannelIconCallback(HomeController controller) {
      this.controller = controller;
   }

   public final void onDrawablesLoaded(int type, Object item, Drawable[] drawables) {
      if(type == 2) {
         // A null or empty array leaves the logo unchanged and triggers no redraw.
         if(drawables != null && drawables.length > 0) {
            Drawable logo = drawables[0];
            ((VideoInfo)item).logo = logo;
            HomeController homeController = this.controller;
            IconUpdateRunnable updateRunnable = new IconUpdateRunnable(this);
            homeController.activity.runOnUiThread(updateRunnable);
         }
      }
   }
}
