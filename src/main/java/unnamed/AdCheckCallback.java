/*
 * Closing an ad dismisses the activity's overlay and brings the play controller back, but only
 * when neither the controller nor the ad view is on screen.
 */
package unnamed;

import galmevel.MediaPlay.VideoActivity;

public final class AdCheckCallback implements AdCloseCallback {
    final VideoActivity activity;

    public AdCheckCallback(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        VideoActivity.dismissOverlay(activity);
        if (!VideoActivity.getController(activity).isShowing()) {
            if (!VideoActivity.getAdView(activity).isShown()) {
                VideoActivity.getPlayController(activity).show();
            }
        }
        if (VideoActivity.isReady(activity)) {
            // Message 16 is queued first and then the ready flag is cleared, so a later close does
            // not queue it again until the flag is set once more.
            VideoActivity.getHandler(activity).sendEmptyMessageDelayed(16, 60000L);
            VideoActivity.setReady(activity, false);
        }
    }
}
