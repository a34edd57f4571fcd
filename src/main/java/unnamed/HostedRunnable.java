/*
 * UI step that switches from the navigation view to content. It hides the loading indicator, ends
 * the Channel_Type timing on the reporter if there is one, hides the navigation view, and asks the
 * activity to show content for the given position and data, passing 2 as the third argument.
 */
package unnamed;

import android.view.View;

final class HostedRunnable implements Runnable {
    final int position;
    final Object data;
    final AllChannelController host;

    HostedRunnable(AllChannelController host, int position, Object data) {
        super();
        this.host = host;
        this.position = position;
        this.data = data;

    }

    @Override
    public void run() {
        host.activity.showLoading(false);
        if (host.reporter != null) {
            host.reporter.stopPlay("Channel_Type");
        }
        host.navView.setVisibility(View.GONE);
        host.activity.showContent(position, data, 2);
    }
}
