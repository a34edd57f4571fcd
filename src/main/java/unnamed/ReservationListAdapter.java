/*
 * Backs the reservation list on the owner panel. Each row shows name, channel, cast, day and time
 * range, and status bars mark the selected row and the first row. Rows checked for deletion go
 * into a list shared with ReservationCheckClickListener. setReservations swaps the data and
 * selection, and cancelReservations sends each checked item's program index and currentSlot.size
 * to the reserve manager. Delete boxes appear only while the owner's edit button is not visible.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class ReservationListAdapter extends BaseAdapter {
    final MyTvPanel owner;

    /**
     * Holder of the row bound most recently in getView; setReservations uses it to adjust that
     * row's next-play bar at once.
     */
    private ReservationViewHolder holder;

    /**
     * -1 matches no position, so no row shows the already-played bar.
     */
    private int selectedPosition = -1;

    /**
     * Raw list of TimedRef items checked for deletion; row click listeners add and remove entries
     * directly.
     */
    ArrayList checkedItems = new ArrayList();
    private ArrayList items;
    private ReserveManager recordService;

    public ReservationListAdapter(MyTvPanel owner2) {
        super();
        owner = owner2;
        recordService = owner.app.getReserveManager();
    }

    /**
     * Does not call notifyDataSetChanged itself.
     */
    public final void setReservations(ArrayList items, int selposition) {
        this.items = items;
        this.selectedPosition = selposition;
        if (holder != null && holder.nextPlayBar != null) {
            // Positions 0 and below hide the bar and larger ones show it. Checked items are
            // cleared only inside this block, that is, only after some row has been bound.
            if (selectedPosition <= 0) {
                holder.nextPlayBar.setVisibility(View.GONE);
            } else {
                holder.nextPlayBar.setVisibility(View.VISIBLE);
            }

            if (checkedItems != null) {
                checkedItems.clear();
            }
        }
    }

    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A position past the end returns null; a negative one reaches items.get and throws.
     */
    public final Object getItem(int location) {
        return items != null && items.size() > location ? items.get(location)
                : null;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Each checked item is cancelled by program index and slot size. The list is emptied
     * afterwards even when there is no reserve manager, so those selections are dropped.
     */
    public final void cancelReservations() {
        if (checkedItems != null) {
            for (int i = 0; i < checkedItems.size(); i++) {
                if (recordService != null) {
                    recordService
                            .cancelReserve(
                                    ((TimedRef)checkedItems.get(i)).ref.program.index,
                                    ((TimedRef)checkedItems.get(i)).ref.currentSlot.size);
                }
            }
            checkedItems.clear();
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TimedRef reservation = (TimedRef) items.get(position);

        // Rows are recycled. A new view gets a holder stored as its tag, and a reused view returns
        // its stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.context).inflate(
                    R.layout.item_my_tv_reservation_list, null);
            holder = new ReservationViewHolder(this);
            holder.deleteBox = (CheckBox) convertView
                    .findViewById(R.id.my_tv_reservation_list_item_button_del);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.my_tv_reservation_list_item_name);
            holder.dayText = (TextView) convertView
                    .findViewById(R.id.my_tv_reservation_list_item_day);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.my_tv_reservation_list_item_time);
            holder.channelText = (TextView) convertView
                    .findViewById(R.id.my_tv_reservation_list_item_channel);
            holder.cpText = (TextView) convertView
                    .findViewById(R.id.my_tv_reservation_list_item_cp);
            holder.alreadyPlayedBar = (TextView) convertView
                    .findViewById(R.id.my_tv_alreadplay_bar);
            holder.nextPlayBar = (TextView) convertView
                    .findViewById(R.id.my_tv_nextplay_bar);
            convertView.setTag(holder);
        } else {
            holder = (ReservationViewHolder) convertView.getTag();
        }

        // Both bars are reset first, because a recycled row keeps the visibility of the row it
        // last showed.
        holder.nextPlayBar.setVisibility(View.GONE);
        holder.alreadyPlayedBar.setVisibility(View.GONE);

        // Example: with selectedPosition 2, row 0 shows next-play and row 2 shows already-played.
        // With selectedPosition 0, row 0 shows already-played only.
        if (position == 0) {
            holder.nextPlayBar.setVisibility(View.VISIBLE);
        }
        if (selectedPosition == position) {
            holder.alreadyPlayedBar.setVisibility(View.VISIBLE);
            holder.nextPlayBar.setVisibility(View.GONE);
        }
        if (selectedPosition == 0 && position == 0) {
            holder.nextPlayBar.setVisibility(View.GONE);
        }

        holder.nameText.setText(reservation.ref.currentSlot.path);
        holder.channelText.setText(reservation.ref.program.logoUrl);
        holder.cpText.setText(reservation.ref.program.actors);
        // Day text is two formatTime renderings of the slot size, joined by two spaces; time text
        // runs from size to lastModified.
        holder.dayText.setText(MyTvPanel.formatTime(
                reservation.ref.currentSlot.size, 9999991)
                + "  "
                + MyTvPanel.formatTime(reservation.ref.currentSlot.size,
                        9999993));
        holder.timeText.setText(MyTvPanel.formatTime(
                reservation.ref.currentSlot.size, 9999992)
                + " - "
                + MyTvPanel.formatTime(reservation.ref.currentSlot.lastModified,
                        9999992));
        // The check state is set again on every bind, so a recycled row never shows another item's
        // check.
        if (checkedItems.contains(reservation)) {
            holder.deleteBox.setChecked(true);
        } else {
            holder.deleteBox.setChecked(false);
        }

        // A fresh listener on every bind ties the box to this row's reservation.
        holder.deleteBox.setOnClickListener(new ReservationCheckClickListener(this,reservation));
        // When the edit button is visible, the box is hidden and unchecked on screen; checkedItems
        // is left unchanged.
        if (owner.editButton.getVisibility() != View.VISIBLE) {
            holder.deleteBox.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBox.setVisibility(View.GONE);
            holder.deleteBox.setChecked(false);
        }

        return convertView;
    }

}
