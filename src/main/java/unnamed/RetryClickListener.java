/*
 * Reloads the panel's recommendations when a row's retry (play) image is tapped.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;

    RetryClickListener(RecommendAdapter recommendadapter) {
        adapter = recommendadapter;
    }

    public final void onClick(View view) {
        // playRequested is cleared before the reload starts.
        adapter.panel.activity.playRequested = false;
        RecommendPanel.reloadRecommend(adapter.panel);
    }
}
