/*
 * Toggles a channel in the adapter's shared checked list when its checkbox is clicked, sets the
 * clicked box to match, then asks the list to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class ChannelCheckClickListener implements
        View.OnClickListener {
    final ChannelListAdapter adapter;
    final VideoInfo channel;

    ChannelCheckClickListener(ChannelListAdapter adapter2, VideoInfo channel2) {
        adapter = adapter2;
        channel = channel2;
    }

    @Override
    public final void onClick(View v) {
        // Membership in checkedItems, not the box's own state, decides the toggle, so the list and
        // the box stay in step.
        if (adapter.checkedItems.contains(channel)) {
            adapter.checkedItems.remove(channel);
            ((CheckBox) v).setChecked(false);
        } else {
            ((CheckBox) v).setChecked(true);
            adapter.checkedItems.add(channel);
        }
        adapter.notifyDataSetChanged();
    }
}
