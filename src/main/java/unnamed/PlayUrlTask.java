/*
 * Turns one RecordInfo into a VideoInfo for playback. The background step copies the record's
 * fields and resolves the media URL. onPreExecute and onPostExecute wrap that step by turning on
 * the activity's loading indicator and input lock and then turning them off. Playback starts
 * through PurchaseRequester only when a URL was obtained.
 */
package unnamed;

import android.os.AsyncTask;

final class PlayUrlTask extends AsyncTask<RecordInfo, Integer, Void> {

	private VideoInfo playInfo = new VideoInfo();
	final MyTvPanel host;

	private PlayUrlTask(final MyTvPanel host) {
		super();
		this.host = host;
	}

	PlayUrlTask(final MyTvPanel host, final byte ignored) {
		this(host);
	}

	@Override
	protected final Void doInBackground(
			final RecordInfo[] params) {
		return fillPlayInfo(params);
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		host.activity.showLoading(false);
		host.activity.inputEnabled = true;
		// When the cloud lookup throws ApiException the url is never assigned; input is re-enabled
		// in either case.
		if (playInfo.mediaInfo.url != null) {
			PurchaseRequester.startPlayback(playInfo,
					playInfo.mediaInfo, host.activity);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 刷新按钮
		host.activity.showLoading(true);
		host.activity.inputEnabled = false;
	}

	private Void fillPlayInfo(final RecordInfo... params) {
		// Only the first record is used; any further records are ignored.
		if (params != null && params.length > 0) {
			playInfo.index = params[0].type;

			playInfo.logoUrl = params[0].name;
			playInfo.playType = 1;
			playInfo.mediaInfo = new UrlInfo();
			playInfo.extra = params[0].path;
			playInfo.lastPlayed = params[0].updateTime;
			// A record's checksum, when present, is used directly as the play URL; otherwise the
			// URL is fetched from the cloud by record id.
			if (params[0].checksum != null) {
				playInfo.mediaInfo.url = params[0].checksum;
			} else {
				try {
					playInfo.mediaInfo.url = CloudSync
							.getCloudRecordUrl(params[0].id,
									host.app.getEpgLoader());
				} catch (ApiException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
