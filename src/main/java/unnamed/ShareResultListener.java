/*
 * Handles a share post result: unless the activity is closing it shows msg as a prompt, it closes
 * the share panel if one is open, and it stops the stats tracker's "Sign" and "Share" entries; id
 * is not used.
 */
package unnamed;

import galmevel.MediaPlay.VideoActivity;

public final class ShareResultListener implements PostResultCallback {
    final VideoActivity activity;

    public ShareResultListener(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, String msg) {
        if (!VideoActivity.isClosing(activity)) {
            // runOnUiThread lets this callback arrive on a worker thread while the prompt is still
            // shown on the UI thread.
            activity.runOnUiThread(new ShareToastRunnable(this, msg));
        }

        if (VideoActivity.getPlayController(activity) != null && VideoActivity.getPlayController(activity).isSharePanelShowing()) {
            VideoActivity.getPlayController(activity).showSharePanel(false);
        }

        if (VideoActivity.getStatsTracker(activity) != null) {
            VideoActivity.getStatsTracker(activity).stopPlay("Sign");
            VideoActivity.getStatsTracker(activity).stopPlay("Share");
        }
    }
}
