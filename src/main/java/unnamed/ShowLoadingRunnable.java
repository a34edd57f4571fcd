/*
 * UI-thread step for a load request that shows the loading indicator, but only while the
 * navigation view is visible.
 */
package unnamed;

import android.view.View;

final class ShowLoadingRunnable implements Runnable {

    final LoadRequestCallback holder;

    ShowLoadingRunnable(LoadRequestCallback cb) {
        super();
        holder = cb;
    }

    @Override
    public void run() {
        if (holder.owner.navView.getVisibility() == View.VISIBLE) {
            holder.owner.activity.showLoading(true);
        }
    }
}
