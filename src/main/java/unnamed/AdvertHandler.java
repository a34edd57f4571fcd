/*
 * Runs ad messages for a ChannelAdvertController on the handler's thread. Message 100003 starts an
 * AdvertFetchTask. Messages 100004 and 100005 carry a FloatingAd: its params are posted to its
 * third-party API URL, then its thirdClick URL (for 100004) or its thirdSta URL (for 100005) is
 * loaded in the background when non-empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import galmevel.ad.ChannelAdvertController;

public final class AdvertHandler extends Handler {
    final ChannelAdvertController controller;

    public AdvertHandler(ChannelAdvertController channelAdvertController) {
        this.controller = channelAdvertController;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Queued copies of the same message code are dropped, so a burst of identical requests is
        // handled once.
        removeMessages(message.what);
        switch (message.what) {
            case 100003:
                new AdvertFetchTask(controller, (byte) 0).execute(new Void[0]);
                return;
            case 100004:
                FloatingAd floatingAd = (FloatingAd) message.obj;
                // A message without a FloatingAd is ignored.
                if (floatingAd != null) {
                    controller.imageLoader.postData(floatingAd.thirdApiUrl, floatingAd.params);
                    if (floatingAd.thirdClick != null && floatingAd.thirdClick.length() > 0) {
                        controller.imageLoader.loadUrlInBackground(floatingAd.thirdClick);
                        return;
                    }
                    return;
                }
                return;
            case 100005:
                FloatingAd floatingAd2 = (FloatingAd) message.obj;
                if (floatingAd2 != null) {
                    controller.imageLoader.postData(floatingAd2.thirdApiUrl, floatingAd2.params);
                    if (floatingAd2.thirdSta != null && floatingAd2.thirdSta.length() > 0) {
                        controller.imageLoader.loadUrlInBackground(floatingAd2.thirdSta);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
