package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Keeps the views of a channel row so that recycled rows skip the findViewById lookups.
 */
public final class ChannelViewHolder {
	public TextView titleView;
	public TextView epgCurrView;
	public TextView epgNextView;
	public TextView cpNameView;
	public CheckBox deleteCheck;
	final ChannelListAdapter owner;

	public ChannelViewHolder(ChannelListAdapter owner) {
		this.owner = owner;
	}

}
