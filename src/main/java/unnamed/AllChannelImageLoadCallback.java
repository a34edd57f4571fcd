/*
 * Image-load callback for the all-channel page. It marks the current load done and starts the next
 * icon for every result. For a type 15 result holding at least one drawable, it stores the first
 * drawable as the video's thumbnail and refreshes the group list on the UI thread. A type 15 task
 * must be a VideoInfo, or the cast throws.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class AllChannelImageLoadCallback implements DrawableCallback {

    final AllChannelController owner;

    AllChannelImageLoadCallback(AllChannelController owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onDrawablesLoaded(int taskType, Object task, Drawable[] iconHolder) {

        // Both refresh calls run for every task type, before the type 15 check.
        owner.loadingChannel = false;
        owner.loadNextIcon();

        // Only type 15 with at least one drawable stores a thumbnail; other results do nothing
        // more.
        if (taskType == 15 && iconHolder != null && iconHolder.length > 0) {
            ((VideoInfo) task).thumbnail = iconHolder[0];
            // The adapter is notified on the UI thread because this callback may arrive on another
            // thread.
            owner.activity.runOnUiThread(new AllChannelNotifyAdapterRunnable(this));
        }
    }
}
