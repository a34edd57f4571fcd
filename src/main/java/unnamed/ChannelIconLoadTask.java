/*
 * Background task that fills in missing channel thumbnails from the controller's shared icon
 * queue. It runs as many iterations as the queue's capacity, dequeuing an entry each time and
 * asking the controller for a cached icon. Each icon it finds posts a channel-view refresh to the
 * UI thread. It then asks the controller to load the next icon, and on completion sends message 2
 * if the root layout is visible.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

final class ChannelIconLoadTask extends AsyncTask {

    final AllChannelController owner;

    private ChannelIconLoadTask(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    ChannelIconLoadTask(AllChannelController owner, byte unused) {
        this(owner);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!owner.iconQueue.isEmpty()) {
            final int loadCount = owner.iconQueue.capacity;

            for (int i = 0; i < loadCount; i++) {
                VideoInfo device = (VideoInfo) owner.iconQueue.dequeue();
                if (device != null && device.thumbnail == null) {
                    device.thumbnail = owner.getCachedIcon(device);
                    if (device.thumbnail == null) {
                        // Re-enqueuing keeps a still-missing icon for a later pass, while null
                        // entries and entries that already have a thumbnail are dropped.
                        owner.iconQueue.enqueue(device);
                    } else {
                        owner.activity
                                .runOnUiThread(new NotifyIconRunnable(this));

                    }
                }
            }

            owner.loadNextIcon();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        if (owner.rootLayout.getVisibility() == View.VISIBLE) {
            owner.handler.sendEmptyMessage(2);
        }
    }
}
