/*
 * Loads the notice list off the UI thread into the panel's noticeList, then restarts the notice
 * display from index 0 on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadListTask extends AsyncTask {
	final RecommendPanel panel;

	private LoadListTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;
	}

	LoadListTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	protected final Object doInBackground(Object[] params) {
		panel.noticeList = new ArrayList();
		panel.noticeList = CloudSync.getNotices(panel.app.getEpgLoader());
		return null;
	}

	protected final void onPostExecute(Object amap) {
		super.onPostExecute(amap);
		// The index is reset so the display starts at the first notice of the newly loaded list.
		panel.noticeIndex = 0;
		RecommendPanel.showNotice(panel, panel.noticeIndex);
	}

}
