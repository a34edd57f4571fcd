package unnamed;

import android.os.AsyncTask;

import galmevel.fragments.ColumnEpgFragment;

import java.util.ArrayList;

/**
 * 剧集数据加载
 */
public final class ColumnEpgLoadTask extends AsyncTask<ColumnItem, Void, Void> {

	ArrayList epgList;
	int todayIndex; 

	/**
	 * 点播剧集加载
	 */
	protected final Void doInBackground(ColumnItem channels[]) {
		// Only the first ColumnItem argument is used. A null or empty result leads to the no-data
		// dialog.
		epgList = CloudSync.getShowVideos(channels[0], ColumnEpgFragment.getApp(fragment).getUser().id,
				ColumnEpgFragment.getApp(fragment).getClient());
		if (epgList != null && epgList.size() != 0) { // 按日期插入标题行，记录当日位置
			String now = DateUtils.formatWithPattern(System.currentTimeMillis(), "MM'月'dd'日'");
			String dayName = "";
			for (int i = 0; i < epgList.size(); i++) {
				EpgItem epgItem = (EpgItem) epgList.get(i);
				// Each time the date changes, a header item is inserted in front of the episode.
				// The list then grows, so the index moves onto the episode again on the next pass.
				if (!epgItem.currentSlot.date.equals(dayName)) {
					EpgItem dayEpg = new EpgItem();
					dayEpg.currentSlot = epgItem.currentSlot;
					epgList.add(i, dayEpg);
					// todayIndex is the position of today's header, which is used to scroll the
					// list to it.
					if (epgItem.currentSlot.date.equals(now))
						todayIndex = i;
				}
				dayName = epgItem.currentSlot.date;
			}

		}
		// Results are handed to the UI thread here and not through onPostExecute.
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

	public ColumnEpgLoadTask(ColumnEpgFragment fragment, byte byte0) {
		this(fragment);
	}

	final ColumnEpgFragment fragment;

}
