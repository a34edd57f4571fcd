/*
 * Binds list items to rows inflated from item_labeldetails, reusing a recycled row when one is
 * passed in, and styles each row by the item's runtime type. Sizes given in dp are turned into
 * pixels with the fragment's display metrics. Images are requested through the application's
 * request queue. ErrorInfo tiles take background colors that cycle through the provider's color
 * array by position.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.fragments.LabelFragments;
import galmevel.player.camera.R;

import java.util.ArrayList;

/**
 * Shows three item kinds in one adapter, laid out by runtime type: Topic as an image card,
 * VideoInfo as a channel logo, ErrorInfo as a colored text tile.
 */
public final class LabelAdapter extends BaseAdapter {
	final LabelFragments fragment;
	public LabelAdapter(LabelFragments fragment, Context context, ArrayList items) {
		this.fragment=fragment;
		this.context = context;
		this.items = items;
	}

	private Context context;

	private ArrayList items;

	/**
	 * A null list reports zero rows, so the hosting view shows nothing instead of indexing into
	 * it.
	 */
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items != null ? items.get(i) : null;
	}

	/**
	 * The position is used as the id, so an id matches an item only while the list order stays
	 * unchanged.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Object item = items.get(i);
		ImageView imageView = null;
		TextView textView = null;
		RelativeLayout layout = null;
		// A null view means there is no recycled row, so a new one is inflated; otherwise the same
		// three child views are looked up again in the recycled row.
		if (view == null) {
			view = (LinearLayout) View.inflate(context, R.layout.item_labeldetails, null);
			layout = (RelativeLayout) view
					.findViewById(R.id.item_details_listview_layout);
			imageView = (ImageView) view
					.findViewById(R.id.item_details_listview_image);
			textView = (TextView) view
					.findViewById(R.id.item_details_listview_text);
		} else {
			layout = (RelativeLayout) ((LinearLayout) view)
					.findViewById(R.id.item_details_listview_layout);
			imageView = (ImageView) view
					.findViewById(R.id.item_details_listview_image);
			textView = (TextView) view
					.findViewById(R.id.item_details_listview_text);
		}
		if (item instanceof Topic) {
			// Turns 110 dp into pixels with the fragment's metrics; at density 2.0 this caps the
			// text width at 220 px.
			textView.setMaxWidth((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 110, LabelFragments.getMetrics(fragment)));
			// The image fills its parent, with a 5-pixel margin on each side; setMargins takes raw
			// pixels, not dp.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(5, 5, 5, 5);
			imageView.setLayoutParams(params);
			LabelFragments.getGalmevelApplication(fragment).getRequestQueue().display(14, (Topic) item, imageView,
					1, null);

			// A null name clears the text, so a recycled row does not keep the previous item's
			// label.
			if (((Topic) item).name != null) {
				textView.setText(((Topic) item).name);
			} else {
				textView.setText("");
			}
		} else if (item instanceof VideoInfo) {
			textView.setMaxWidth((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 78, LabelFragments.getMetrics(fragment)));
			// The container wraps its content and gets the channel background.
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			layout.setBackgroundResource(R.drawable.item_details_listview_image_channelbg);
			// Passes the fragment's default bitmap, where the topic branch passes null.
			LabelFragments.getGalmevelApplication(fragment).getRequestQueue().display(15, (VideoInfo) item, imageView,
					0, LabelFragments.getDefaultBitmap(fragment));
			if (((VideoInfo) item).logoUrl != null) {
				textView.setText(((VideoInfo) item).logoUrl);
			} else {
				textView.setText("");
			}
		} else if (item instanceof ErrorInfo) {
			// The image container is hidden so only the text tile shows, sized at 105 by 40 dp.
			layout.setVisibility(View.GONE);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 	105, LabelFragments.getMetrics(fragment)),
					(int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 40, LabelFragments.getMetrics(fragment))));
			if (((ErrorInfo) item).text != null) {
				textView.setText(((ErrorInfo) item).text);
			} else {
				textView.setText("");
			}
			textView.setTextSize(17);
			// Colors cycle by position: with 4 colors, item 5 gets colors[1]. The array must be
			// non-empty, since a modulo by zero throws.
			textView.setBackgroundColor(LabelFragments.getProvider(fragment).colors[i
					% LabelFragments.getProvider(fragment).colors.length]);
		}
		return view;
	}
}
