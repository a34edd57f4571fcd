/*
 * Binds one inflated list item for each entry, and the mode fixed at construction decides whether
 * the videos or the categories are rendered. Video items load their image through the
 * application's request queue and show a name with a capped width. Category items hide the image
 * and show their text on a fixed-size tile whose colour comes from the image fetcher's palette.
 * Both lists are filled by copying through setVideos and setCategories, which also refresh the
 * view.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.fragments.ColumnFragment;
import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * Backs a grid or gallery in two modes: mode 1 shows videos as Topic items with an image, any
 * other mode shows categories as ErrorInfo items as colored text tiles.
 */
public final class ColumnGalleryAdapter extends BaseAdapter {
	final ColumnFragment fragment;
	public ColumnGalleryAdapter(ColumnFragment fragment,Context context, int mode) {
		this.fragment=fragment;
		this.context = context;
		this.mode = mode;
	}

	// adapter的视图类型，1 显示videos，其他显示categories
	private int mode;
	private Context context;

	private ArrayList videos;
	private ArrayList categories;
	/**
	 * Maximum width passed to setMaxWidth for a video caption.
	 */
	final int area = 150;

	/**
	 * Copies into an adapter-owned list, so the caller's list may change later without affecting
	 * the adapter; a null argument throws from addAll.
	 */
	public void setVideos(ArrayList videos) {
		if (this.videos == null) {
			this.videos = new ArrayList();
		}
		this.videos.clear();
		this.videos.addAll(videos);
		notifyDataSetChanged();

	}

	/**
	 * Same copy and refresh as setVideos, for the list shown when mode is not 1.
	 */
	public void setCategories(ArrayList categories) {
		if (this.categories == null) {
			this.categories = new ArrayList();
		}
		this.categories.clear();
		this.categories.addAll(categories);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// Only the list matching the mode is counted, so setting the other list has no visible
		// effect.
		if (mode == 1) {
			return videos == null ? 0 : videos.size();
		} else {
			return categories == null ? 0 : categories.size();

		}

	}

	@Override
	public Object getItem(int i) {
		// Always null; click handlers must index their own lists rather than call getItem.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions, so an item's id changes when the list content changes.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Object item = null;
		if (mode == 1) {
			// Throws if the list for this mode was never set; getCount returns 0 in that case, so
			// the framework should not ask for a view.
			item = videos.get(i);
		} else {
			item = categories.get(i);
		}
		ImageView imageView = null;
		TextView textView = null;
		// Recycled views are reused as they are, so every branch below must reset what it changes.
		if (view == null) {

			// Inflated with a null parent. The cast assumes the layout root is a LinearLayout.
			view = (LinearLayout) View.inflate(context, R.layout.item_details_listview, null);
			imageView = (ImageView) view
					.findViewById(R.id.item_details_listview_image);
			textView = (TextView) view
					.findViewById(R.id.item_details_listview_text);

		} else {
			imageView = (ImageView) view
					.findViewById(R.id.item_details_listview_image);
			textView = (TextView) view
					.findViewById(R.id.item_details_listview_text);
		}
		if (mode == 1) {

			// Raw pixel value, not converted from dip.
			textView.setMaxWidth(area);
			// Hands the Topic and the target ImageView to the application's request queue, which
			// fills the image.
			ColumnFragment.getApp(fragment).getRequestQueue().display(14,
					((Topic) item), imageView, 0,
					null);
			
			// A null name clears the text, so a recycled row never keeps an earlier caption.
			if (((Topic) item).name != null) {
				textView.setText(((Topic) item).name);
			} else {
				textView.setText("");
			}
		} else {
			// The image is hidden and never made visible again, which is correct only because one
			// adapter stays in a single mode.
			imageView.setVisibility(View.GONE);
			// Fixed tile of 105 by 40 dip, converted to pixels for the current screen density.
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					(int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105,
									ColumnFragment.getDisplayMetrics2(fragment)), (int) TypedValue
							.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
									ColumnFragment.getDisplayMetrics2(fragment))));
			// As with video names, a null text clears the tile so a recycled tile shows no stale
			// label.
			if (((ErrorInfo) item).text != null) {
				textView.setText(((ErrorInfo) item).text);
			} else {
				textView.setText("");
			}
			// Set in sp on every bind, together with the fixed tile size above.
			textView.setTextSize(17);
			// Colors cycle by position; with 4 colors, position 5 uses colors[1]. An empty color
			// array would divide by zero.
			textView.setBackgroundColor(ColumnFragment.getImageFetcher(fragment).colors[i
					% ColumnFragment.getImageFetcher(fragment).colors.length]);
		}

		return view;
	}
}
