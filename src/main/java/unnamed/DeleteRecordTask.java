/*
 * Deletes cloud records by id for the device uid in the background. Afterwards it refreshes the
 * host panel and shows an error toast if the cloud call reports failure.
 * RecordAdapter.deleteSelected starts it with the ids of the checked records.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.player.camera.R;

import java.util.ArrayList;

final class DeleteRecordTask extends AsyncTask<Integer, Void, Void> {

	final MyTvPanel host;
	/**
	 * Set only when at least one id is passed; null or empty params skip both the cloud call and
	 * the refresh.
	 */
	boolean hasItems = false;
	/**
	 * Holds the result of CloudSync.deleteCloudRecords and stays false when that call does not
	 * run.
	 */
	boolean deleteSucceeded = false;

	private DeleteRecordTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	DeleteRecordTask(final MyTvPanel host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(final Integer[] params) {

		if (params != null) {
			ArrayList<Integer> ri = new ArrayList<Integer>();
			for (int c = 0; c < params.length; c++) {
				ri.add(params[c]);
				hasItems = true;
			}
			if (hasItems) {
				deleteSucceeded = CloudSync
						.deleteCloudRecords(host.app.getDeviceInfo().uid, ri,
								host.app.getEpgLoader());
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		if (hasItems) {
			// The panel is refreshed whether or not the delete succeeded.
			host.show();
			if (!deleteSucceeded) {
				ToastUtil.makeToast(host.context,
						R.string.record_delerror, 0).show();
			}
		}
	}

}
