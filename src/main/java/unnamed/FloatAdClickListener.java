/*
 * Acts only when the view holds an advert with an ad list; reporting and notifying the listener
 * are independent.
 */
package unnamed;

import android.view.View;

/**
 * A tap on the standing float ad reports the hit and hands the ad to the activity's ad listener
 * as action 2.
 */
final class FloatAdClickListener implements View.OnClickListener {
    final VideoPlayerView controller;

    FloatAdClickListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        if (controller.channelAdvert != null && controller.channelAdvert.adList != null) {
            // The report is sent on its own async task and does not depend on a listener being
            // set.
            new ThirdPartyShowReportTask(controller.channelAdvert, (byte) 0).execute(new Void[0]);
            if (controller.adActionListener != null) {
                controller.adActionListener.onAdAction(2, controller.channelAdvert.adList);
            }
        }
    }
}
