/*
 * Adapter for the programme-guide column, with one row per filtered channel, filled from a map
 * from channel index to a list of ProgramState entries. getView links every entry to its channel,
 * then shows the first programme's title and a span from the first entry's slot to the last one's.
 * The click action depends on list size: one entry opens that programme through the controller,
 * and several open a popup listing them. Rows alternate between two background selectors.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class EpgAdapter extends BaseAdapter {
    /**
     * This field is private and this class never assigns it, so it stays false and rows report as
     * disabled.
     */
    private boolean enabled;
    private Context context;
    /**
     * Holds the caller's map itself, not a copy, so entries the caller adds later show up on the
     * next getView.
     */
    private HashMap epgMap = null;

    final AllChannelController owner;

    public EpgAdapter(final AllChannelController owner, Context context, HashMap map) {
        super();
        this.owner = owner;
        this.context = context;
        epgMap = map;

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
        // No rows are reported while channelItems is null.
        if (owner.filteredChannels != null) {
            return owner.filteredChannels.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if ((owner.filteredChannels == null)
                || (owner.filteredChannels.size() == 0)) {
            return null;
        }

        VideoInfo channel = (VideoInfo) owner.filteredChannels
                .get(position);

        // A null map is replaced by an empty one, so every row then takes the no-programme branch.
        if (epgMap == null) {
            epgMap = new HashMap();
        }

        ArrayList programs = (ArrayList) epgMap
                .get(channel.index);

        if (convertView == null) {
            convertView = (LinearLayout) LinearLayout.inflate(context,
                    R.layout.item_allchannellist_epg, null);
        }

        RelativeLayout titleLayout = (RelativeLayout) convertView
                .findViewById(R.id.layout_text_item_allchannel_title);
        TextView title = (TextView) convertView
                .findViewById(R.id.text_item_allchannel_title);
        TextView titleMore = (TextView) convertView
                .findViewById(R.id.text_item_allchannel_titile_more);
        TextView date = (TextView) convertView
                .findViewById(R.id.text_item_allchannel_date);
        ImageView btn_epg = (ImageView) convertView
                .findViewById(R.id.icon_allchannelepg);

        // Every field and the click listener are cleared, because a recycled row may still show
        // another channel's programme.
        if ((programs == null) || (programs.size() == 0)) {
            btn_epg.setVisibility(View.GONE);
            title.setText("");
            titleMore.setVisibility(View.GONE);
            date.setText("");
            titleLayout.setOnClickListener(null);

        } else {

            // Sets program on every entry to this channel, so each entry carries its channel when
            // it is handed to the click listeners and the popup.
            Iterator iterator = programs.iterator();
            while (iterator.hasNext()) {
                ProgramState program = (ProgramState) iterator
                        .next();
                program.program = channel;
            }

            // The copy is used only to test its id below, and clearing the image affects the copy,
            // not the stored entry.
            Topic topicData = ((ProgramState) programs.get(0)).epg
                    .copy();
            topicData.image = null;

            if (programs.size() == 1) {
                title.setText(
                        ((ProgramState) programs.get(0)).currentSlot.path
                                + "  ");
                titleMore.setVisibility(View.GONE);
                // The guide icon shows only for a positive id; an id of 0 or less hides it.
                if (topicData.id > 0) {
                    btn_epg.setVisibility(View.VISIBLE);
                } else {
                    btn_epg.setVisibility(View.GONE);
                }

                titleLayout.setOnClickListener(new EpgItemClickListener(
                        this, programs, position));

            } else if (programs.size() > 1) {
                // With several programmes, the row shows the first title plus a "more" marker and
                // opens a popup instead of the single-programme action.
                btn_epg.setVisibility(View.GONE);
                title.setEnabled(true);
                title.setText(
                        ((ProgramState) programs.get(0)).currentSlot.path
                                + "  ");
                titleMore.setVisibility(View.VISIBLE);

                titleLayout.setOnClickListener(new MorePopupClickListener(
                        this, programs, position));

            }

            // Joins the first entry's md5 and the last entry's mimeType with a dash; when there is
            // one entry, both values come from the same slot.
            date.setText(((ProgramState) programs.get(0)).currentSlot.md5
                    + "-"
                    + ((ProgramState) programs.get(programs
                            .size() - 1)).currentSlot.mimeType);
        }

        // Even rows use one selector and odd rows the other, so rows 0 and 2 match and row 1
        // differs.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.selector_list_item);
        } else {
            convertView
                    .setBackgroundResource(R.drawable.selector_list_item_single);
        }

        return convertView;
    }
}
