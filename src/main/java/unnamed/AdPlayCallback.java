/*
 * Close handler for the floating-ad info overlay: it dismisses the overlay and resumes playback
 * only when neither the controller nor the ad view is visible. If the ready flag is set, it
 * schedules message 16 one minute later and clears the flag, so a second close does not schedule
 * it again.
 */
package unnamed;

import galmevel.MediaPlay.VideoActivity;

final class AdPlayCallback
    implements AdCloseCallback
{

    AdPlayCallback(AdActionListener adactionlistener)
    {
        listener = adactionlistener;
    }

    @Override
    public final void onClose()
    {
        VideoActivity.dismissOverlay(listener.activity);
        if(!VideoActivity.getController(listener.activity).isShowing() && !VideoActivity.getAdView(listener.activity).isShown())
            VideoActivity.getPlayController(listener.activity).resume();
        if(VideoActivity.isReady(listener.activity))
        {
            VideoActivity.getHandler(listener.activity).sendEmptyMessageDelayed(16, 60000L);
            VideoActivity.setReady(listener.activity, false);
        }
    }

    final AdActionListener listener;
}
