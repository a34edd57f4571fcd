/*
 * Item click handler that takes the label at the clicked position in the fragment's label list and
 * passes it to showLabel on the object from getImageFetcher. Nothing happens when that object is
 * null or when the label list is null or empty.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.ColumnFragment;

public final class ColumnMyListClickListener implements AdapterView.OnItemClickListener {
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		if (ColumnFragment.getImageFetcher(fragment) != null
				&& ColumnFragment.getLabelList(fragment) != null
				&& ColumnFragment.getLabelList(fragment)
						.size() > 0) {
			ColumnFragment.getImageFetcher(fragment)
					.showLabel((ErrorInfo) ColumnFragment
							.getLabelList(fragment).get(
									position));
		}
	}
	
	public ColumnMyListClickListener(ColumnFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final ColumnFragment fragment;

	

}
