/*
 * UI-thread step posted by the icon loader that makes the channel view redraw so newly found
 * thumbnails appear.
 */
package unnamed;

import android.widget.BaseAdapter;

final class NotifyIconRunnable implements Runnable {

    final ChannelIconLoadTask task;

    NotifyIconRunnable(ChannelIconLoadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        ((BaseAdapter) task.owner.flowView.getAdapter()).notifyDataSetChanged();
    }
}
