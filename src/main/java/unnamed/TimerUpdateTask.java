/*
 * Decides whether a tab's recommendations are due for a network refresh, using a next-update time
 * stored in the database under the tab's name. It then fetches the list, from the network or
 * cached, into panel.items. onPreExecute clears the old items and resets the page counter, and
 * onPostExecute selects the first program airing now.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import galmevel.player.camera.R;

import java.util.Calendar;

final class TimerUpdateTask extends AsyncTask {
	final RecommendPanel panel;
	long lastId;
	long resultId;

	private TimerUpdateTask(RecommendPanel recommendpanel) {
		panel = recommendpanel;

		lastId = -1L;
		resultId = -1L;

	}

	TimerUpdateTask(RecommendPanel recommendpanel, byte byte0) {
		this(recommendpanel);
	}

	protected final Object doInBackground(Object[] params) {

		BaseItem recommendTabInfos[] = (BaseItem[]) params;
		panel.channelGroup = new Selection();
		boolean isNeedUpdate = false;

		String timerBase = recommendTabInfos[0].name;
		// maxAge arrives in seconds and becomes milliseconds here.
		long maxAge = 1000 * recommendTabInfos[0].maxAge;
		long current = System.currentTimeMillis();
		// random delay of up to five minutes
		long delayRandomTime = (long) (Math.random() * 5.0 * 60000.0);

		String lastUpdateTime = DbOperator.getInstance().getInfoValue(
				timerBase);
		if (lastUpdateTime != null) {

			// A stored value that is not a decimal long makes Long.parseLong throw
			// NumberFormatException.
			long lastUpdateTimeLong = Long.parseLong(lastUpdateTime);
			long backOff = current - lastUpdateTimeLong;

			// A non-positive gap, where the stored time is still in the future, forces no update,
			// and the cached list is read below.
			if (backOff > 0) {
				// This rounds up to the next whole maxAge step after the stored time. With maxAge
				// 3600000 and a gap of 5000000, 5000000 % 3600000 = 1400000, so the next update
				// comes 2200000 ms from now.
				backOff = maxAge - (backOff % maxAge);
				long nextUpdateTime = current + backOff;
				String updatetime = Long.toString(nextUpdateTime
						+ delayRandomTime);
				DbOperator.getInstance().updateInfo(timerBase, updatetime);
				Log.e("TimerUpdateManager",
						(new StringBuilder("nextupdate2 = ")).append(
								DateUtils.getInstance().formatLocalTime(
										nextUpdateTime)).toString());
				isNeedUpdate = true;

			}
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(current);
			int minute = cal.get(Calendar.MINUTE);
			// Minute 0 is treated as 60, so the subtraction below uses 30 minutes instead of none.
			if (minute == 0)
				minute = 60;

			// Below the threshold, maxAge is kept as is. Otherwise the minutes past the hour or
			// half hour are subtracted, so at minute 45, 15 × 60000 ms comes off maxAge.
			if (maxAge < 0x1b7740L) {
				;
			} else if (minute < 30) {
				maxAge -= 60000 * minute;
			} else {
				minute -= 30;
				maxAge -= 60000 * minute;
			}

			long nextUpdateTime = current + maxAge;
			Log.e("TimerUpdateManager",
					(new StringBuilder("nextupdate1= ")).append(
							DateUtils.getInstance().formatLocalTime(
									nextUpdateTime)).toString());
			DbOperator.getInstance().insertInfo(
					timerBase,
					Long.toString(nextUpdateTime
							+ delayRandomTime));
			isNeedUpdate = true;
		}

		Log.e("TimerUpdateManager", (new StringBuilder("isNeedUpdate ret="))
				.append(isNeedUpdate).toString());

		// The final true argument is passed only when an update is due; otherwise
		// getRecommendVersion is called with the same tab and page arguments.
		if (isNeedUpdate) {
			resultId = CloudSync.fetchRecommendVersion(
					panel.context,
					panel.channelGroup,
					panel.settings.type, lastId,
					recommendTabInfos[0].id,
					panel.unusedCount,
					panel.pageCache,
					true);
		} else {
			resultId = CloudSync.getRecommendVersion(
					panel.context,
					panel.channelGroup,
					panel.settings.type, lastId,
					recommendTabInfos[0].id,
					panel.unusedCount,
					panel.pageCache);
		}

		// A result equal to lastId (-1) leaves panel.items as cleared in onPreExecute.
		if (resultId != lastId)
			panel.items = panel.channelGroup.items;
		return null;
	}

	protected final void onPostExecute(Object obj) {
		super.onPostExecute((Void) obj);
		if (panel.items.size() > 0) {
			panel.channelGallery.setVisibility(View.VISIBLE);
			if (panel.layoutPositioned)
				panel.buttonBar.setVisibility(View.VISIBLE);
			int selectionNum = 0;
			int pos = 0;
			// A program counts as airing when its start time (slot size) is before now and its end
			// time (lastModified) is after now. If none qualifies, selection stays at 0.
			for (pos = 0; pos < panel.items.size(); pos++) {
				long startTime = ((ProgramState) panel.items.get(pos)).currentSlot.size;
				long endTime = ((ProgramState) panel.items.get(pos)).currentSlot.lastModified;

				if (endTime <= System.currentTimeMillis()
						|| startTime >= System.currentTimeMillis())
					continue;
				selectionNum = pos;
				break;
			}

			panel.galleryAdapter.notifyDataSetChanged();
			panel.channelGallery.setSelection(selectionNum);
			panel.refreshFavState();

			panel.handler.sendEmptyMessage(1);
			panel.channelGallery.setVisibility(View.VISIBLE);

		} else {
			panel.buttonBar.setVisibility(View.INVISIBLE);
			panel.channelGallery.setVisibility(View.INVISIBLE);
			ToastUtil.makeToast(panel.context, R.string.can_not_get_recommend_list, Toast.LENGTH_SHORT)
					.show();
		}
		panel.activity.showLoading(false);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		panel.activity.showLoading(true);
		panel.channelGallery.setPullLeftToLoadEnabled(true);
		// Clearing items here, on the UI thread, means the gallery shows nothing until the new
		// list is assigned.
		panel.items.clear();
		panel.unusedCount = 1;
	}
}
