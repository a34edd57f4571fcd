/*
 * Caches the views of one reservation row, so getView can rebind a recycled row without repeated
 * findViewById lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ReservationViewHolder {
    final ReservationListAdapter adapter;

    public ReservationViewHolder(ReservationListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView alreadyPlayedBar;
    TextView nextPlayBar;
    TextView nameText;
    TextView channelText;
    TextView cpText;
    TextView timeText;
    TextView dayText;
    CheckBox deleteBox;
}
