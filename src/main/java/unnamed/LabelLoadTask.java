/*
 * Loads the label page's content off the UI thread and fills the fragment's three galleries with
 * it. onPreExecute shows the host activity's loading indicator. doInBackground fetches once and
 * caches the result in the fragment. onPostExecute appends each non-empty list to its item list,
 * refreshes its adapter, toggles the empty-state views and then hides the indicator. An empty
 * fetch also posts a dialog that offers to go back.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import galmevel.fragments.LabelFragments;
import galmevel.player.camera.R;

public final class LabelLoadTask extends AsyncTask {
	final LabelFragments fragment;
	private LabelLoadTask(LabelFragments fragment) {
		this.fragment=fragment;
	}

	/**
	 * The byte argument is ignored; both constructors only store the fragment.
	 */
	public LabelLoadTask(LabelFragments fragment, byte b) {
		this(fragment);
	}

	@Override
	protected Object doInBackground(Object[] num) {
		// The first execute argument must be an Integer limit for the fetch; a missing or
		// non-Integer argument throws.
		int limit = (Integer) num[0];
		// A cached result skips the network call, so running the task again reuses the earlier
		// data.
		if (LabelFragments.getLabelInfo(fragment) == null) {
			LabelFragments.setLabelInfo(fragment, CloudSync.getShowsVideosTags(LabelFragments.getConfig(fragment).code,
					LabelFragments.getGalmevelApplication(fragment).getDeviceInfo().type, limit,
					LabelFragments.getGalmevelApplication(fragment).getEpgLoader()));
			// A list the server did not send counts as empty. The dialog is posted to the UI thread
			// because this runs in the background.
			SearchResult info = LabelFragments.getLabelInfo(fragment);
			if((info.videos == null || info.videos.size()<=0)
					&&(info.albums == null || info.albums.size()<=0)
					&&(info.lists == null || info.lists.size()<=0)){
				//内容为空时弹出提示
				Activity activity = fragment.getActivity();
				if (activity != null)
					activity.runOnUiThread(new ShowEmptyDialogRunnable(this));
			}
		}
		return LabelFragments.getLabelInfo(fragment);
	}

	@Override
	protected void onPostExecute(Object result) {

		SearchResult lists = (SearchResult) result;
		super.onPostExecute(lists);
		// A null result leaves the galleries untouched but still hides the loading indicator
		// below.
		if (lists != null) {
			LabelFragments.getScrollView(fragment).setVisibility(View.VISIBLE);
			if (lists.videos != null && lists.videos.size() > 0) {
				LabelFragments.getColumnItems(fragment).addAll(lists.videos);
				LabelFragments.getColumnAdapter(fragment).notifyDataSetChanged();
			}
			// The count is checked after appending, so a section stays visible if an earlier run
			// already filled it.
			if (LabelFragments.getColumnAdapter(fragment).getCount() <= 0) {
				LabelFragments.getRootLayout(fragment).findViewById(
						R.id.labeldetails_layout_column).setVisibility(
						View.GONE);
			}
			if (lists.albums != null && lists.albums.size() > 0) {
				LabelFragments.getChannelItems(fragment).addAll(lists.albums);
				LabelFragments.getChannelAdapter(fragment).notifyDataSetChanged();
			}
			if (LabelFragments.getChannelAdapter(fragment).getCount() <= 0) {
				LabelFragments.getChannelGallery(fragment)
						.setVisibility(View.GONE);
			} else {
				LabelFragments.getChannelGallery(fragment).setVisibility(View.VISIBLE);

			}
			if (lists.lists != null && lists.lists.size() > 0) {
				LabelFragments.getLabelItems(fragment).addAll(lists.lists);
				LabelFragments.getLabelAdapter(fragment).notifyDataSetChanged();
			}
			// With no labels, the placeholder image and text are shown; with any labels, they are
			// hidden.
			if (LabelFragments.getLabelAdapter(fragment).getCount() <= 0) {
				LabelFragments.getRootLayout(fragment).findViewById(R.id.no_label_img).setVisibility(
						View.VISIBLE);
				LabelFragments.getRootLayout(fragment).findViewById(
						R.id.no_label_text).setVisibility(View.VISIBLE);
			} else {
				LabelFragments.getRootLayout(fragment).findViewById(R.id.no_label_img)
						.setVisibility(View.GONE);
				LabelFragments.getRootLayout(fragment).findViewById(R.id.no_label_text)
						.setVisibility(View.GONE);
			}
		}
		if (LabelFragments.getGalmevelActivity(fragment) != null)
			LabelFragments.getGalmevelActivity(fragment).showLoading(false);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (LabelFragments.getGalmevelActivity(fragment) != null)
			LabelFragments.getGalmevelActivity(fragment).showLoading(true);
	}
}
