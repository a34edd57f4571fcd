/*
 * ChannelIconCallback posts this to the UI thread to show the gallery and redraw it after a
 * channel logo arrives.
 */
package unnamed;

final class IconUpdateRunnable implements Runnable {
   final ChannelIconCallback owner;

   IconUpdateRunnable(ChannelIconCallback owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.controller.channelGallery.setVisibility(0);
      this.owner.controller.channelAdapter.notifyDataSetChanged();
   }
}
