/*
 * Click handler that creates a CnlDetailFragment for the stored VideoInfo. It pushes the fragment
 * through the object from ColumnFragment.getImageFetcher, the same way ColumnDetailOpenListener
 * does.
 */
package unnamed;

import android.view.View;

import galmevel.fragments.CnlDetailFragment;
import galmevel.fragments.ColumnFragment;

public final class ColumnOpenDetailListener implements View.OnClickListener {
	final VideoInfo item;
	public final void onClick(View view) {
		CnlDetailFragment cnlDetailFragment = new CnlDetailFragment(ColumnFragment.getImageFetcher(fragment),
				 item);
		ColumnFragment.getImageFetcher(fragment).pushFragment(cnlDetailFragment, null);
	}

	public ColumnOpenDetailListener(ColumnFragment fragment2,
			VideoInfo item) {
		super();
		this.fragment = fragment2;
		this.item = item;
	}
	final ColumnFragment fragment;
    

}
