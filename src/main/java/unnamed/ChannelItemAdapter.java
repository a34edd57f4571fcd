/*
 * List adapter for channel rows. It draws a list of VideoInfo items handed in through setItems,
 * inflating or reusing a row that shows the item's thumbnail or a default drawable, its logoUrl
 * text and its priority number.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class ChannelItemAdapter extends BaseAdapter {
    private ArrayList items;
    /**
     * This field is private and this class never assigns it, so it keeps its default false and
     * every row reports as disabled.
     */
    private boolean enabled;
    final AllChannelController owner;

    private ChannelItemAdapter(final AllChannelController owner) {
        super();
        this.owner = owner;
    }

    ChannelItemAdapter(AllChannelController owner, byte unused) {
        this(owner);
    }

    @Override
    public boolean isEnabled(int position) {
        return enabled;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return enabled;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This stores the caller's list reference and does not notify observers, so the list only
     * redraws after a separate notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = View.inflate(owner.context, R.layout.item_allchannellist,
                    null);
        }

        ImageView logoView = (ImageView) view.findViewById(R.id.iv_channel);
        TextView nameView = (TextView) view.findViewById(R.id.tx_channel);
        TextView numberView = (TextView) view
                .findViewById(R.id.tx_channel_position);

        // Assumes items is non-null, which holds because the list asks for views only at positions
        // below getCount.
        VideoInfo item = (VideoInfo) items.get(position);
        if (item != null) {

            // Both branches set the image, so a recycled row never keeps another channel's logo.
            if (item.thumbnail != null) {
                logoView.setImageDrawable(item.thumbnail);
            } else {
                logoView.setImageResource(R.drawable.cnldefault_allchannel);
            }

            nameView.setText(item.logoUrl);
            numberView.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the priority into its decimal text, so 7
            // becomes "7".
            numberView.setText(item.priority + "");
        }

        return view;
    }
}
