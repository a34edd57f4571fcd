/*
 * UI-thread step that applies the second cached guide load. While the controller is visible, it
 * replaces channelsByLetter with the loaded map, refreshes the channel view if channels exist, and
 * sets lastRefreshTime and the second header label from footerTextBuffer. It then hides the
 * loading indicator if the navigation view is showing.
 */
package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.HashMap;

final class EpgSecondUpdateRunnable implements Runnable {

    final EpgLoadTask task;

    final HashMap map;

    EpgSecondUpdateRunnable(EpgLoadTask task, HashMap map) {
        super();
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {

        if (!task.owner.visibleToUser) {
            if (map != null) {
                map.clear();
            }
            return;
        }

        // A null or empty result keeps the old map.
        if (map != null && map.size() > 0) {
            task.owner.channelsByLetter.clear();
            task.owner.channelsByLetter.putAll(map);
            if (task.owner.hasChannels) {
                ((BaseAdapter) task.owner.flowView.getAdapter())
                        .notifyDataSetChanged();
            }
        }

        if (task.owner.footerTextBuffer.length() > 0) {
            // The handler's message 1 compares this value with loadStartTime when deciding whether
            // to request a reload.
            task.owner.lastRefreshTime = Long
                    .parseLong(task.owner.footerTextBuffer.toString());
            task.owner.headerLabels[1] = DateUtils
                    .formatHourMinute(task.owner.lastRefreshTime);
        }
        task.owner.topHeaderAdapter.notifyDataSetChanged();

        if (task.owner.navView.getVisibility() == View.VISIBLE) {
            task.owner.activity.showLoading(false);
        }
    }
}
