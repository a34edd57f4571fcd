/*
 * Runs the second stage of a column page load, started by ColumnPreloadTask with type 0. The
 * background step may fetch a SearchResult of shows and tags for the column. The UI step then
 * chooses between an empty-state dialog, empty-state labels and the channel gallery, based on that
 * result and the programs already stored in the fragment. The lists themselves are applied later
 * by UpdateViewRunnable, which receives this task and the result.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.fragments.ColumnFragment;
import galmevel.player.camera.R;

/**
 * Loads a column's shows and tags in the background, then toggles the empty-state views and hands
 * the result to UpdateViewRunnable.
 */
public final class ColumnShowsLoadTask extends AsyncTask {

	final ColumnFragment fragment;
	private ColumnShowsLoadTask(ColumnFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * The byte argument is ignored and only makes this constructor different from the private one.
	 */
	ColumnShowsLoadTask(ColumnFragment fragment, byte b) {
		this(fragment);
	}

	@Override
	protected Object doInBackground(Object[] num) {
		// Type 0 fetches 20 items, type 1 fetches 5, and any other type fetches 10.
		int type = ((Integer[]) num)[0];
		// Types other than 0 and 1 keep this default; for example, type 2 fetches 10 items.
		int limit = 10;
		switch (type) {
		case 0:
			limit = 20;
			break;
		case 1:
			limit = 5;
			break;
		}
		// Fetches only when no column is selected; the selected column is returned either way.
		if (ColumnFragment.getSelectedColumn(fragment) == null) {
			ColumnFragment.setSearchResult(fragment, CloudSync
					.getShowsAndTags(ColumnFragment.getColumn(fragment).id, type,
							limit, ColumnFragment.getCallback(fragment)));
		}
		// onPostExecute casts this value to SearchResult, so it must be one.
		return ColumnFragment.getSelectedColumn(fragment);
	}

	@Override
	protected void onPostExecute(Object result) {

		// Throws if the result is null, since lists is dereferenced below without a check.
		SearchResult lists = (SearchResult) result;
		super.onPostExecute(lists);
		// The dialog is shown only when there are no programs and the result is also empty.
		if (ColumnFragment.getPrograms(fragment) == null || ColumnFragment.getPrograms(fragment).length == 0
				|| (ColumnFragment.getProgram1(fragment) == null && ColumnFragment.getProgram2(fragment) == null)) {
			if ((lists.videos == null || lists.videos.size() == 0)
					&& (lists.lists == null || lists.lists.size() == 0)) {
				// These are the same label settings as the plain empty case below. They are
				// applied before the dialog is shown.
				ColumnFragment.getLine1(fragment).setVisibility(View.VISIBLE);
				ColumnFragment.getLine2(fragment).setVisibility(View.VISIBLE);
				ColumnFragment.getNoLabelImage(fragment).setVisibility(View.GONE);
				ColumnFragment.getNoLabelText(fragment).setVisibility(View.GONE);
				// Skipped after the fragment is destroyed, so the dialog has no dead window to
				// attach to; the code then falls through to the plain empty-state layout.
				if (!ColumnFragment.isDestroyed(fragment)) {
					// The dialog is stored in the fragment, and its OK button's listener receives
					// this task.
					ColumnFragment.setLoadingDialog(fragment, new MessageDialog(ColumnFragment.getCurrentActivity(fragment),
							1, (byte) 0));
					ColumnFragment.getLoadingDialog(fragment).setMessage(
							ColumnFragment.getCurrentActivity(fragment).getString(
									R.string.recommend_info_null));
					ColumnFragment.getLoadingDialog(fragment).setOkButton(
							fragment.getActivity().getString(
									R.string.back),
							new EmptyColumnDismissClickListener(this));
					ColumnFragment.getLoadingDialog(fragment).show();
					// Returning here skips the gallery toggle and UpdateViewRunnable, so no lists
					// are applied.
					return;
				}
			}
		}

		if ((lists.videos == null || lists.videos.size() == 0)
				&& (lists.lists == null || lists.lists.size() == 0)) {
			// With no videos and no tags, the tag gallery and the no-label image and text are
			// hidden.
			ColumnFragment.getLine1(fragment).setVisibility(View.VISIBLE);
			ColumnFragment.getLine2(fragment).setVisibility(View.VISIBLE);
			ColumnFragment.getNoLabelImage(fragment).setVisibility(View.GONE);
			ColumnFragment.getNoLabelText(fragment).setVisibility(View.GONE);
			ColumnFragment.getLabelGallery(fragment).setVisibility(View.GONE);
		} else if ((lists.lists == null || lists.lists.size() == 0)
				&& (lists.videos != null && lists.videos.size() > 0)) {
			// With videos but no tags, line2 and the tag gallery are hidden. line1 is then
			// overridden by the block below.
			ColumnFragment.getLine1(fragment).setVisibility(View.VISIBLE);
			ColumnFragment.getLine2(fragment).setVisibility(View.GONE);
			ColumnFragment.getLabelGallery(fragment).setVisibility(View.GONE);
		}

		// Runs after the branches above and overrides line1 based only on whether videos is empty.
		if (lists.videos != null && lists.videos.size() > 0) {
			ColumnFragment.getChannelGallery(fragment).setVisibility(View.VISIBLE);
			ColumnFragment.getLine1(fragment).setVisibility(View.GONE);
		} else {
			ColumnFragment.getChannelGallery(fragment).setVisibility(View.GONE);
			ColumnFragment.getLine1(fragment).setVisibility(View.VISIBLE);
		}
		
		// onPostExecute already runs on the UI thread, so this only postpones the list update.
		ColumnFragment.getHostActivity(fragment).runOnUiThread(new UpdateViewRunnable(this,lists));

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

}
