/*
 * Fetches and merges EPG data on a background thread for EpgUpdateManager.
 */
package unnamed;

import galmevel.manager.EpgUpdateManager;

/**
* {@link EpgUpdateManager} Epg更新任务
*/
public final class EpgUpdateTask implements Runnable {
    final EpgUpdateManager manager;

    EpgUpdateTask(EpgUpdateManager epgUpdateManager) {
        this.manager = epgUpdateManager;
    }

    @Override
    public final void run() {
        // Stamped before the fetch, so the handler's throttle counts from the start of this
        // request.
        this.manager.lastFetchTime = System.currentTimeMillis();
        EpgUpdateManager epgUpdateManager = this.manager;
        this.manager.epgData = CloudSync.mergeEpgObject(epgUpdateManager.deviceType, this.manager.epgData, this.manager.loader);
        // Cleared before notifying, so the next refresh request can start a new task.
        this.manager.refreshing = false;
        if(!this.manager.ready) {
            this.manager.handler.sendEmptyMessage(2);
        }
    }
}
