/*
 * Opens the tapped column. The position indexes the fragment's channel list, and the Topic found
 * there goes to the image fetcher's showColumn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import galmevel.fragments.ColumnFragment;

/**
 * 点播栏目列表点击监听类
 */
public final class ColumnGalleryItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * 点播页面点击跳转监听
	 */
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// Does nothing when the helper or the list is missing or empty. The position is assumed to
		// be within the channel list.
		if (ColumnFragment.getImageFetcher(fragment) != null
				&& ColumnFragment.getChannelList(fragment) != null
				&& ColumnFragment.getChannelList(fragment)
						.size() > 0) {
			ColumnFragment.getImageFetcher(fragment)
					.showColumn((Topic) ColumnFragment
							.getChannelList(fragment).get(
									position));
		}
	}

	
	public ColumnGalleryItemClickListener(ColumnFragment fragment) {
		super();
		// The list and the fetcher are read from the fragment at click time, so changes made after
		// construction are seen.
		this.fragment = fragment;
	}

	final ColumnFragment fragment;

	

}
