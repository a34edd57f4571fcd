/*
 * Loads a topic's episode list in the background and inserts a date header row before each run of
 * same-day entries, recording where today's header sits. It then posts ColumnEpgLoadedRunnable to
 * the UI thread, which reads epgList and todayIndex; the task has no onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.fragments.ColumnEpgFragment;

import java.util.ArrayList;

/**
 * 剧集数据加载
 */
public final class ColumnEpgLoadTask extends AsyncTask<Topic, Void, Void> {

	ArrayList epgList;
	/**
	 * Index of today's header row in epgList. It stays 0 when no entry is dated today.
	 */
	int todayIndex; 

	/**
	 * 点播剧集加载
	 */
	protected final Void doInBackground(Topic channels[]) {
		// Only the first Topic argument is used. A null or empty result leads to the no-data
		// dialog.
		epgList = CloudSync.getShowVideos(channels[0], ColumnEpgFragment.getApp(fragment).getDeviceInfo().type,
				ColumnEpgFragment.getApp(fragment).getEpgLoader());
		if (epgList != null && epgList.size() != 0) { // 按日期插入标题行，记录当日位置
			String now = DateUtils.formatWithPattern(System.currentTimeMillis(), "MM'月'dd'日'");
			String dayName = "";
			for (int i = 0; i < epgList.size(); i++) {
				ProgramState epgItem = (ProgramState) epgList.get(i);
				// Inserting at i shifts the current entry to i+1, where it is seen again with
				// dayName now matching, so it is not headed twice. For example, entries dated A,
				// A, B become H(A), A, A, H(B), B, and if B is today, todayIndex is 3.
				if (!epgItem.currentSlot.title.equals(dayName)) {
					ProgramState dayEpg = new ProgramState();
					dayEpg.currentSlot = epgItem.currentSlot;
					epgList.add(i, dayEpg);
					if (epgItem.currentSlot.title.equals(now))
						todayIndex = i;
				}
				dayName = epgItem.currentSlot.title;
			}

		}
		ColumnEpgFragment.getMainActivity(fragment).runOnUiThread(new ColumnEpgLoadedRunnable(this));
		return null;
	}

	/**
	 * 点播剧集列表加载前
	 */
	protected final void onPreExecute() {
		super.onPreExecute();
		ColumnEpgFragment.getMainActivity(fragment).showLoading(true);
	}

	private ColumnEpgLoadTask(ColumnEpgFragment fragment) {
		super();
		this.fragment = fragment;
		epgList = null;
	}

	/**
	 * The byte argument is not used.
	 */
	public ColumnEpgLoadTask(ColumnEpgFragment fragment, byte byte0) {
		this(fragment);
	}

	final ColumnEpgFragment fragment;

}
