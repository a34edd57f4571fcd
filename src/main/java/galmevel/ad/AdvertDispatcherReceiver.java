/*
 * Broadcast receiver that hands every broadcast it gets to the controller's handler, whatever its
 * action or extras.
 */
package galmevel.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdvertDispatcherReceiver extends BroadcastReceiver {
   /**
    * The controller's messageHandler must already be set when a broadcast arrives, because
    * onReceive uses it directly.
    */
   final ChannelAdvertController controller;

   public AdvertDispatcherReceiver(ChannelAdvertController controller) {
      super();
      this.controller = controller;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // It only forwards to the controller's handler as message 100003, so the handling runs on
      // that handler's thread.
      controller.messageHandler.sendEmptyMessage(100003);
   }

}
