package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for the channel list. Rows carry a favourite toggle, an EPG reminder button and a delete
 * checkbox, and checked channels are collected in checkedItems.
 */
final class ChannelListAdapter extends BaseAdapter {
    final ProgramGuideActivity owner;

    ArrayList checkedItems = null;

    private ArrayList items;

    public ChannelListAdapter(ProgramGuideActivity owner) {
        super();
        this.owner = owner;
        checkedItems = new ArrayList();
    }

    /**
     * Replacing the list clears the checked set, so checks never refer to channels from an earlier
     * list.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        if (checkedItems != null) {
            checkedItems.clear();
        }
    }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns null for an index past the end instead of throwing. A negative index still reaches
     * items.get and throws.
     */
    public final Object getItem(int location) {
        return items != null && items.size() > location ? items.get(location)
                : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Saves every checked channel through DbOperator, then empties the checked set.
     */
    public final void releaseChecked() {
        if (checkedItems != null) {
            for (int i = 0; i < checkedItems.size(); i++) {
                DbOperator.getInstance().saveChannel((Channel) checkedItems.get(i));
            }
            checkedItems.clear();
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder2 holder;
        // Unlike getItem, this does not guard against a null list. getCount returns 0 then, so the
        // list view should not call it.
        final Channel channel = (Channel) items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(
                    R.layout.item_my_tv_channel_list, null);
            holder = new ChannelViewHolder2(this);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_textname);
            holder.currentEpgText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_epg_curr);
            holder.nextEpgText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_epg_next);
            holder.cpNameText = (TextView) convertView
                    .findViewById(R.id.my_tv_list_item_cp_name);
            holder.deleteBox = (CheckBox) convertView
                    .findViewById(R.id.my_tv_list_item_button_del);
            holder.favIcon = (ImageView) convertView
                    .findViewById(R.id.my_tv_list_item_button_fav);

            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder2) convertView.getTag();
        }

        // Looked up on every call because the holder does not cache this button.
        final ImageView bookEpgBtn = (ImageView) convertView
                .findViewById(R.id.my_tv_list_item_button_epg);

        if (UserUtils.isVideoRecorded(channel)) {
            holder.favIcon.setSelected(true);
        } else {
            holder.favIcon.setSelected(false);
        }
        // Listeners are replaced on every bind, so a recycled row always acts on the channel it
        // currently shows.
        holder.favIcon.setOnClickListener(new FavoriteClickListener2(this, channel));

        bookEpgBtn.setOnClickListener(new EpgRemindClickListener(this, channel));

        holder.nameText.setText(channel.name);
        holder.cpNameText.setText(channel.cpName);
        // The checkbox state comes from checkedItems and not from the recycled view, so checks
        // follow the channel when rows scroll.
        if (checkedItems.contains(channel)) {
            holder.deleteBox.setChecked(true);
        } else {
            holder.deleteBox.setChecked(false);
        }
        holder.deleteBox.setOnClickListener(new ChannelCheckClickListener(this, channel));
        // The delete box shows only while the edit bar is not visible. When it is hidden it is
        // also unchecked, but checkedItems is left as it is.
        if (owner.editBar.getVisibility() != View.VISIBLE) {
            holder.deleteBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBox.setVisibility(View.GONE);
            holder.deleteBox.setChecked(false);
        }

        JSONObject epgJson = null;
        if (owner.epgJson != null) {
            epgJson = (JSONObject) owner.epgJson.get();
        }
        // Without EPG data the EPG texts and button keep whatever a recycled row last showed.
        if (epgJson != null) {
            FileInfo currentVibPlayItem = UserUtils.parseEpgItem(channel.id, 1,
                    (JSONObject) owner.epgJson.get());
            // Slot 1 is shown as the current programme and slot 2 as the next one. The reminder
            // button is visible only when both have a path.
            boolean hasEpg = false;
            if (currentVibPlayItem != null && currentVibPlayItem.path != null) {
                holder.currentEpgText.setText("▶" +currentVibPlayItem.path);
                hasEpg = true;
            } else {
                holder.currentEpgText.setText("");
                hasEpg = false;
            }
            FileInfo nextVibPlayItem = UserUtils.parseEpgItem(channel.id, 2,
                    (JSONObject) owner.epgJson.get());
            if (nextVibPlayItem != null && nextVibPlayItem.path != null) {
                holder.nextEpgText.setText("▷"+nextVibPlayItem.path);
            } else {
                holder.nextEpgText.setText("");
                hasEpg = false;
            }

            if (!hasEpg){
                bookEpgBtn.setVisibility(View.INVISIBLE);
            } else {
                bookEpgBtn.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

}
