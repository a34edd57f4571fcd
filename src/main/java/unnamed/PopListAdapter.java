/*
 * List adapter for a popup menu of ProgramState items. Each row shows the current slot's hour and
 * minute, a name coloured by the slot's time-window status, and an icon that appears only when the
 * item's epg has a positive id. A row is clickable only after getView has recorded its position in
 * enabledPositions, so isEnabled depends on which rows have already been drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

// 弹出菜单Adapter
final class PopListAdapter extends BaseAdapter {
    final AllChannelController owner;
    private Context context = null;
    private ArrayList items = null;
    /**
     * This set only grows: no code removes a position, even if its row is later drawn with the
     * icon hidden.
     */
    private Set enabledPositions = new HashSet();

    public PopListAdapter(AllChannelController controller, Context context,
            ArrayList list) {
        owner = controller;
        this.context = context;
        this.items = list;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports the same id, 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, but the three child lookups run on every call because no
        // view holder is kept.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_poplist,
                    null);
        }
        TextView texttime = (TextView) convertView
                .findViewById(R.id.texttime_item_poplist);
        TextView textname = (TextView) convertView
                .findViewById(R.id.textname_item_poplist);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.image_item_poplist);

        ProgramState program = (ProgramState) this.items.get(position);

        // A null item returns the row without touching it, so a recycled view keeps the text and
        // colour of its previous row.
        if (program != null) {
            texttime.setText(
                    DateUtils.formatHourMinute(
                            program.currentSlot.size));

            // When epg is null, the icon's visibility is not set and may carry over from a
            // recycled row.
            if (program.epg!=null) {
                if (program.epg.id > 0) {
                    program.epg.copy().image = null;
                    image.setVisibility(View.VISIBLE);
                    this.enabledPositions.add(position);
                } else {
                    image.setVisibility(View.GONE);
                }
            }
            DateUtils.getInstance();
            // Status 0, 1 and 2 select grey, the red colour resource and white. Any other value
            // leaves whatever colour a recycled row already had.
            switch (DateUtils.getTimeWindowStatus(
                    program.currentSlot.size,
                    program.currentSlot.lastModified)) {
                case 0: // 暗灰
                    textname.setTextColor(Color.GRAY);
                    break;
                case 1: // 红色
                    textname.setTextColor(owner.context.getResources().getColor(
                            R.color.red));
                    break;
                case 2: // 白色
                    textname.setTextColor(Color.WHITE);
                    break;
            }

            // The name is taken from the slot's path field, with two trailing spaces appended.
            textname.setText(
                    program.currentSlot.path + "  ");
        }

        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // The position is autoboxed to Integer, which matches the Integer values added in getView.
        return this.enabledPositions.contains(position);
    }
}
