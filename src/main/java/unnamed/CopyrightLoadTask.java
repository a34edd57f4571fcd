/*
 * Fetches the device's cloud records in the background. When loading ends and the video tab is
 * still selected, it fills the host's recordAdapter and updates the list, the prompt and the edit
 * button. onPreExecute turns the activity's loading indicator on, and onPostExecute turns it off
 * only inside the video-tab branch.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class CopyrightLoadTask extends
		AsyncTask<Void, Integer, ArrayList<RecordInfo>> {

	/**
	 * Written in doInBackground and read in onPostExecute; it is never null once doInBackground
	 * returns.
	 */
	private ListState copyrightInfo;
	final MyTvPanel host;

	private CopyrightLoadTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	CopyrightLoadTask(final MyTvPanel host, final byte ignored) {
		this(host);
	}

	@Override
	protected final ArrayList<RecordInfo> doInBackground(
			final Void[] params) {
		int apId = host.app.getDeviceInfo().uid;
		// A uid of 0 or below skips the cloud call, and the task falls back to a new ListState,
		// whose records list is returned.
		if (apId > 0) {
			copyrightInfo = CloudSync.getCloudRecords(apId,
					host.app.getEpgLoader());
		}
		if (copyrightInfo == null) {
			copyrightInfo = new ListState();
		}
		return copyrightInfo.records;
	}

	@Override
	protected final void onPostExecute(
			final ArrayList<RecordInfo> result) {

		// All UI updates are skipped when another tab is selected by the time loading ends.
		if (host.selectedButton.getId() == R.id.my_tv_video) {
			// 显示或隐藏列表
			if (result == null || result.size() <= 0) {
				host.listView.setVisibility(View.GONE);
			} else {
				host.listView.setVisibility(View.VISIBLE);
				host.recordAdapter.setData(copyrightInfo);
			}

			host.noInfoView.setVisibility(View.VISIBLE);
			host.noInfoView.setBackgroundColor(host.context
					.getResources().getColor(R.color.white_click));
			host.noInfoView.setText(MyTvPanel.stripWhitespace(host.context.getString(R.string.copyright_record_prompt) + ":" +
			host.context.getString(R.string.copyright_record)));

			// 更新下拉菜单
			if (result == null || result.size() == 0
					|| host.clearButton.getVisibility() == View.VISIBLE) {
				host.editButton.setVisibility(View.GONE);
			} else {
				host.editButton.setVisibility(View.VISIBLE);
			}

			// 设置更新按钮
			host.activity.showLoading(false);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// 刷新按钮
		host.activity.showLoading(true);
	}
}
