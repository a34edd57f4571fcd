package galmevel.ad;

import android.content.Intent;

/**
 * An Intent subclass that carries a reference to the controller along with the action.
 */
public class ChannelAdvertController$1 extends Intent {
   final ChannelAdvertController controller;

   ChannelAdvertController$1(ChannelAdvertController controller, String action) {
      super(action);
      this.controller = controller;
   }

}
