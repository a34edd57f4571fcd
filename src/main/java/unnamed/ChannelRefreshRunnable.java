/*
 * Rebuilds the controller's channel items from its channels list, makes the gallery visible (0 is
 * VISIBLE) and notifies the adapter. It touches views, so it must run on the UI thread.
 */
package unnamed;

final class ChannelRefreshRunnable implements Runnable {
   final HomeController controller;

   ChannelRefreshRunnable(HomeController controller) {
      this.controller = controller;
   }

   public final void run() {
      this.controller.updateChannelItems(this.controller.channels);
      this.controller.channelGallery.setVisibility(0);
      this.controller.channelAdapter.notifyDataSetChanged();
   }
}
