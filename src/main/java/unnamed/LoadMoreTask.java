/*
 * Loads one more page of recommendations for a tab. The page number is kept in the panel's
 * unusedCount, and the page is fetched into a fresh Selection in the background. The UI-thread
 * half then appends that page to panel.items and refreshes the gallery, button bar and footer.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

final class LoadMoreTask extends AsyncTask {
    final RecommendPanel panel;
	/**
	 * lastId stays -1; a fetch result equal to it is treated as "nothing new", and the page is not
	 * appended.
	 */
	long lastId;
	long resultId;

	private LoadMoreTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;

		lastId = -1L;
		resultId = -1L;

	}

	LoadMoreTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	/**
	 * Fetches the next page, which onPostExecute appends to the existing items instead of replacing
	 * them, on the UI thread where the gallery's adapter reads them.
	 */
	protected final Object doInBackground(Object params[]) {
		// Only the first BaseItem of the params is used; its id selects the tab to page through.
		BaseItem recommendTabInfos[] = (BaseItem[]) params;
		panel.channelGroup = new Selection();

		// The counter is bumped before the fetch, so the first load-more after a reset to 1
		// requests page 2.
		panel.unusedCount++;
		 resultId = CloudSync.fetchRecommendVersion(
              panel.context,
              panel.channelGroup,
              panel.settings.type, lastId,
              recommendTabInfos[0].id,
              panel.unusedCount,
              panel.pageCache,
              false);
		return null;
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute((Void) obj);
		if (resultId != lastId)
			panel.items.addAll(panel.channelGroup.items);
		 if (panel.items.size() > 0) {
	            panel.channelGallery.setVisibility(View.VISIBLE);
	            // The button bar is shown only once the layout has been positioned; the gallery is
	            // shown regardless.
	            if (panel.layoutPositioned)
	                panel.buttonBar.setVisibility(View.VISIBLE);
	            panel.galleryAdapter.notifyDataSetChanged();
	            // Restoring selectedIndex keeps the user's place after notifyDataSetChanged.
	            panel.channelGallery.setSelection(panel.selectedIndex);
	            panel.refreshFavState();
	            panel.handler.sendEmptyMessage(1);
	            panel.channelGallery.setVisibility(View.VISIBLE);
	           
	        } else {
	            panel.buttonBar.setVisibility(View.INVISIBLE);
	            panel.channelGallery.setVisibility(View.INVISIBLE);
	            ToastUtil.makeToast(panel.context, R.string.can_not_get_recommend_list, 0).show();
	        }
	        // The footer is settled on both paths, so the pull-to-load indicator is cleared even
	        // when nothing was loaded.
	        panel.channelGallery.settleFooter();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
