package unnamed;

import galmevel.MediaPlay.VideoActivity;

/**
 * Handles every share result: a toast on the UI thread, the share panel hidden, and two stats
 * events recorded.
 */
public final class ShareResultListener implements ResultCallback2 {
    final VideoActivity activity;

    public ShareResultListener(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, String msg) {
        // onResult may be called from share worker threads, so the toast is posted to the UI
        // thread and skipped while finishing.
        if (!VideoActivity.isFinishing(activity)) {
            activity.runOnUiThread(new ShareToastRunnable(this, msg));
        }

        if (VideoActivity.getPlayController(activity) != null && VideoActivity.getPlayController(activity).isShareShowing()) {
            VideoActivity.getPlayController(activity).hideShare();
        }

        if (VideoActivity.getStatsTracker(activity) != null) {
            // Both events are sent for every result, whether the message reports success or
            // failure.
            VideoActivity.getStatsTracker(activity).trackEvent("Sign");
            VideoActivity.getStatsTracker(activity).trackEvent("Share");
        }
    }
}
