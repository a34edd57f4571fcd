/*
 * Reloads the category (channel) list for the panel's settings type in the background, then
 * rebinds the channel adapter and opens the first channel on the UI thread. If no categories are
 * available, it hides the gallery and shows a toast. In every case it finishes by clearing the
 * panel's loading state and hiding the activity's loading indicator.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import galmevel.player.camera.R;

import java.util.ArrayList;

public final class RefreshTask extends AsyncTask {
	final RecommendPanel panel;

	private RefreshTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	RefreshTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	protected final Object doInBackground(Object[] params) {
		boolean isOnCategorychange = false;
		if (panel.settings != null) {
			ArrayList newChannels = new ArrayList();

			long remoteVal = CloudSync.fetchCategoryList(
					newChannels,
					panel.settings.type, panel.pendingTime,
					panel.pageCache);

			// The new list is accepted only if the fetch returned a non-negative value that
			// differs from the stored pendingTime and at least one channel came back. Otherwise
			// the earlier channels and pendingTime stay in place.
			if (remoteVal >= 0L && remoteVal != panel.pendingTime
					&& newChannels.size() > 0) {
				panel.pendingTime = remoteVal;
				isOnCategorychange = true;
				panel.channels = newChannels;
			}

			// applyChannels runs on the background thread even when nothing changed, using
			// whatever channels the panel already holds.
			RecommendPanel.applyChannels(panel, panel.channels);
		}
		return Boolean.valueOf(isOnCategorychange);
	}
	
	
	protected final void onPostExecute(Object obj) {
		Boolean categoryList = (Boolean) obj;
		super.onPostExecute(categoryList);

		// true means the channel list changed: the adapter is rebound and channel 0 is shown.
		if (categoryList.booleanValue()) {
			panel.channelAdapter.setItems(panel.channels);
			panel.showChannel(0);
		} else if (panel.channels == null || panel.channels.size() == 0) {
			panel.buttonBar.setVisibility(View.INVISIBLE);
			panel.channelGallery.setVisibility(View.INVISIBLE);
			ToastUtil.makeToast(panel.context, R.string.can_not_get_recommend_list,
					Toast.LENGTH_SHORT).show();
		}
		panel.channelAdapter.notifyDataSetChanged();

		panel.loading = false;
		panel.refreshFavState();
		panel.activity.showLoading(false);
	}

}
