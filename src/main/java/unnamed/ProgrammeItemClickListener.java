/*
 * Opens the content page for a tapped entry of the programme list, passing a copy of the Topic
 * with its image set to null.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ProgrammeItemClickListener implements AdapterView.OnItemClickListener {
	final MyTvPanel panel;

	ProgrammeItemClickListener(MyTvPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (this.panel.programmeAdapter != null) {
			final Topic columnItem = (Topic) this.panel.programmeAdapter.getItem(position);
			// Working on a copy keeps the image on the adapter's own item.
			final Topic programme = columnItem.copy();
			programme.image = null;

			if (programme != null) {
				// Content type 3 is the one that MyTvPanel's setVisible and onKeyEvent check for.
				this.panel.activity.showContent(101, programme, 3);
			}
		}
	}

}
