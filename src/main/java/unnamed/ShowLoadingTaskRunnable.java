/*
 * UI-thread step posted before a guide task runs, which shows the loading indicator only while the
 * navigation view is visible.
 */
package unnamed;

import android.view.View;

final class ShowLoadingTaskRunnable implements Runnable {

    final EpgLoadTask holder;

    ShowLoadingTaskRunnable(EpgLoadTask epgLoadTask) {
        super();
        holder = epgLoadTask;
    }

    @Override
    public void run() {
        if (holder.owner.navView.getVisibility() == View.VISIBLE) {
            holder.owner.activity.showLoading(true);
        }
    }
}
