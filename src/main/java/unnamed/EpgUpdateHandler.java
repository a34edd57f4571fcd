/*
 * Runs the EPG refresh cycle on the handler's thread. Message 1 asks for a refresh; it passes a
 * throttle and stop checks before an EpgUpdateTask thread starts. That task posts message 2 when
 * done, which delivers the merged epgData to callbacks. The handler shares lastFetchTime,
 * lastRequestTime, refreshing, ready and epgData with EpgUpdateManager and the task.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import galmevel.manager.EpgUpdateManager;

import java.lang.ref.WeakReference;

public final class EpgUpdateHandler extends Handler {
    final EpgUpdateManager epgManager;

    public EpgUpdateHandler(EpgUpdateManager epgUpdateManager) {
        this.epgManager = epgUpdateManager;
    }

    @Override public final void handleMessage(Message message) {
        int i = 0;
        switch (message.what) {
            case 1:
                long currentTimeMillis = System.currentTimeMillis();
                // Requests within half the refresh interval of the last fetch are dropped; with a
                // 60000 ms interval, a request 20000 ms after the last fetch is ignored.
                if (currentTimeMillis - this.epgManager.lastFetchTime < this.epgManager.refreshInterval / 2) {
                    Log.w("EpgUpdateManager", "epg update too often ,maybe something is wrong. This update request will be ignore.");
                } else if (epgManager.lastRequestTime <= 0L || currentTimeMillis - epgManager.lastRequestTime <= 1200000L) {
                    // Clears queued duplicate refresh requests before starting one.
                    removeMessages(1);
                    if (!epgManager.ready) {
                        // The refreshing flag keeps a second thread from starting while one is
                        // running; EpgUpdateTask clears it.
                        if (!epgManager.refreshing) {
                            epgManager.refreshing = true;
                            if (epgManager.loader == null) {
                                Log.w("EpgUpdateManager", "missing network manager ");
                            } else {
                                new Thread(new EpgUpdateTask(epgManager)).start();
                            }
                        }
                    } else {
                        Log.w("EpgUpdateManager", "epg update is stopped.");
                    }
                } else {
                    Log.w("EpgUpdateManager", "it's already 20 minutes since last epg request ,so epg auto update will stop");
                }
                break;
            case 2:
                // pendingItems are one-shot callbacks that are notified once and then cleared,
                // while listeners stay registered and are notified on every update.
                if (epgManager.pendingItems != null) {
                    for (int i2 = 0; i2 < epgManager.pendingItems.size(); i2++) {
                        ((EpgCallback) epgManager.pendingItems.get(i2)).onEpgUpdate(new WeakReference(epgManager.epgData));
                    }
                    epgManager.pendingItems.clear();
                }
                if (epgManager.listeners != null) {
                    while (i < epgManager.listeners.size()) {
                        ((EpgCallback) epgManager.listeners.get(i)).onEpgUpdate(new WeakReference(epgManager.epgData));
                        i++;
                    }
                }
                break;
        }
        super.handleMessage(message);
    }
}
