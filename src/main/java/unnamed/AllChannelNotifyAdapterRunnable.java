/*
 * Runs on the UI thread to tell the group list's adapter that its data changed. The adapter must
 * be a BaseAdapter, or the cast throws.
 */
package unnamed;

import android.widget.BaseAdapter;

final class AllChannelNotifyAdapterRunnable implements Runnable {

    final AllChannelImageLoadCallback holder;

    AllChannelNotifyAdapterRunnable(AllChannelImageLoadCallback cb) {
        super();
        holder = cb;
    }

    @Override
    public void run() {
        // The group list may not exist yet, so a null list skips the refresh.
        if (holder.owner.flowView != null) {
            ((BaseAdapter) holder.owner.flowView.getAdapter())
                    .notifyDataSetChanged();
        }
    }
}
