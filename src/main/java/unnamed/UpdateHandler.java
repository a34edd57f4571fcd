/*
 * Main-thread handler that drives the guide-load queue and channel-view refreshes. Message 1
 * reposts itself every 100 ms while a load task runs. After that, it starts the next queued load
 * type, or else may request a cache update. Messages 2 and 3 redraw the channel view.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

final class UpdateHandler extends Handler {
    final AllChannelController owner;

    UpdateHandler(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;
            case 1:
                if (owner.loadTask != null
                        && owner.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                    // Reposting instead of blocking keeps the main thread free while it waits for
                    // the running task to finish.
                    sendEmptyMessageDelayed(1, 100L);
                    return;
                }
                if (!owner.imageQueue.isEmpty()) {
                    // Queued entries are Integer load types put there by the load-request
                    // callback.
                    int i = ((Integer) owner.imageQueue.dequeue()).intValue();
                    owner.loadTask = new EpgLoadTask(owner, (byte) 0);
                    owner.loadTask.execute(new Integer[] { Integer.valueOf(i) });
                    return;
                }
                // request a reload when the two loads are more than 30 minutes apart or share a timestamp
                if ((owner.lastRefreshTime - owner.loadStartTime > 1800000L || owner.lastRefreshTime == owner.loadStartTime)
                        && owner.channelCache != null) {
                    // For example, loadStartTime 0 and lastRefreshTime 1,900,000 differ by more
                    // than 1,800,000 ms, so an update of set 1 is requested.
                    owner.channelCache.requestUpdate(1);
                    return;
                }
                break;
            case 2:
                // Removing pending copies of the same message folds a burst of refresh requests
                // into one redraw.
                owner.handler.removeMessages(2);
                ((BaseAdapter) owner.flowView.getAdapter()).notifyDataSetChanged();
                return;
            case 3:
                owner.handler.removeMessages(3);
                ((BaseAdapter) owner.flowView.getAdapter()).notifyDataSetChanged();
        }
    }
}
