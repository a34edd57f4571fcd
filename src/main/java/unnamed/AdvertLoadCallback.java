/*
 * Receives the floating advert's loaded images and stores the ad object on the controller. When
 * the first drawable exists, it is kept as the controller's drawable, but only for a remotely
 * fetched ad (pendingCount 2). Message 200033 is then sent in either case.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import galmevel.ad.ChannelAdvertController;

public final class AdvertLoadCallback implements DrawableCallback {
    final ChannelAdvertController controller;

    private AdvertLoadCallback(ChannelAdvertController channelAdvertController) {
        this.controller = channelAdvertController;
    }

    public AdvertLoadCallback(ChannelAdvertController channelAdvertController, byte b) {
        this(channelAdvertController);
    }

    public final void onDrawablesLoaded(int i, Object obj, Drawable[] drawableArr) {
        controller.adList = (FloatingAd) obj;
        // The array must not be empty. A null first image leaves the drawable unchanged and sends
        // no message.
        if (drawableArr[0] != null) {
            if (controller.pendingCount == 2) {
                controller.drawable = drawableArr[0];
            }
            controller.handler.sendEmptyMessage(200033);
        }
    }
}
