package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of a channel item so findViewById runs only when the row is inflated.
 */
public final class ChannelViewHolder2 {
    final ChannelListAdapter adapter;

    public ChannelViewHolder2(ChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    public TextView nameText;
    public CheckBox deleteBox;
    public ImageView favIcon;
    public TextView currentEpgText;
    public TextView nextEpgText;
    public TextView cpNameText;
}
