/*
 * Toggles a reservation in the adapter's shared checked list when its delete box is clicked, sets
 * the box to match, then redraws the list.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class ReservationCheckClickListener implements View.OnClickListener {
    final ReservationListAdapter adapter;
    final TimedRef item;

    ReservationCheckClickListener(ReservationListAdapter adapter2, TimedRef item2) {
        adapter = adapter2;
        item = item2;
    }

    @Override
    public final void onClick(View v) {
        // This checked list is what cancelReservations later walks, so toggling here decides which
        // reservations get cancelled.
        if (adapter.checkedItems.contains(item)) {
            adapter.checkedItems.remove(item);
            ((CheckBox) v).setChecked(false);
        } else {
            ((CheckBox) v).setChecked(true);
            adapter.checkedItems.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
