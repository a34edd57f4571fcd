/*
 * The controller is held in a plain field, not in the extras, so only code given this same object
 * can read it.
 */
package galmevel.ad;

import android.content.Intent;

/**
 * An Intent subclass that carries a reference to the controller along with the action.
 */
public class AdvertFetchIntent extends Intent {
   final ChannelAdvertController controller;

   AdvertFetchIntent(ChannelAdvertController controller, String action) {
      super(action);
      this.controller = controller;
   }

}
