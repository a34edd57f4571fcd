/*
 * UI-thread step that applies the first cached guide load. While the controller is visible, it
 * replaces channelsByTop with the loaded map, refreshes the channel view if channels exist, and
 * sets loadStartTime and the first header label from headerTextBuffer. It also hides the loading
 * indicator when the navigation view is showing.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.HashMap;

final class EpgFirstUpdateRunnable implements Runnable {

    final EpgLoadTask task;
    final HashMap map;

    EpgFirstUpdateRunnable(EpgLoadTask epgLoadTask, HashMap hashMap) {
        super();
        this.task = epgLoadTask;
        this.map = hashMap;
    }

    @Override
    public void run() {

        // When the screen is no longer visible, the loaded map is emptied and nothing else
        // changes.
        if (!task.owner.visibleToUser) {
            if (map != null) {
                map.clear();
            }
            return;
        }

        // A null or empty result keeps the previous map instead of wiping it.
        if (map != null && map.size() > 0) {
            task.owner.channelsByTop.clear();
            task.owner.channelsByTop.putAll(map);
            if (task.owner.hasChannels) {
                ((BaseAdapter) task.owner.flowView.getAdapter())
                        .notifyDataSetChanged();
            }
        }

        if (task.owner.headerTextBuffer.length() > 0) {
            // A cache without "time" leaves the time and label as they were.
            task.owner.loadStartTime = Long
                    .parseLong(task.owner.headerTextBuffer.toString());
            task.owner.headerLabels[0] = DateUtils
                    .formatHourMinute(task.owner.loadStartTime);
        }
        task.owner.topHeaderAdapter.notifyDataSetChanged();
        if (task.owner.navView.getVisibility() == View.VISIBLE) {
            task.owner.activity.showLoading(false);
        }
    }
}
