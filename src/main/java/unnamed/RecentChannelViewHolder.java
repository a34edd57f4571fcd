/*
 * Holds one channel row's views: six public fields, null until set by the code that inflates the
 * row, plus the adapter it belongs to.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of a channel item so findViewById runs only when the row is inflated.
 */
public final class RecentChannelViewHolder {
    final ChannelListAdapter adapter;

    public RecentChannelViewHolder(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView nameText;
    public CheckBox deleteBox;
    public ImageView favIcon;
    public TextView currentEpgText;
    public TextView nextEpgText;
    public TextView cpNameText;
}
