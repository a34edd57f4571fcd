/*
 * Handles a tap on a recommendation row by opening that program's EPG entry through the activity
 * and then reporting the tap to analytics.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendPanel panel;

	ItemClickListener(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// Sets currentItem and programOpened on the shared panel before asking the activity to
		// show the entry, so later panel code sees which program is open.
		if (panel.items != null && panel.items.size() > 0) {
			panel.currentItem = (ProgramState) panel.items.get(position);
			if (panel.currentItem != null && panel.currentItem.epg != null) {
				panel.programOpened = true;
				panel.activity.showContent(101,panel.currentItem.epg, 1);
			}
		}

		// This reads currentItem.epg, so it only runs when the item and its epg
		// are present.
		if (panel.analytics != null && panel.currentItem != null && panel.currentItem.epg != null) {
			// The EPG id, name and tapped position are packed into the state, title and errorCode
			// fields of a RequestState.
			RequestState state = new RequestState();
			state.state = panel.currentItem.epg.id;
			state.title = panel.currentItem.epg.name;
			state.errorCode = position;
			panel.analytics.startPlay("Program_Info", "application", state);
		}

	}
}
