/*
 * Item click listener that VideoListPanel attaches to its list; it keeps the panel but takes no
 * action when a row is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoListPanel panel;

    VideoItemClickListener(VideoListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {}
}
