/*
 * Background thread that pulls the post id out of a share response and, when all needed values are
 * present, records the post through ApiClient.addPost. Platform 1 reads id at the top level and
 * platform 2 reads it under data; any other platform leaves id null.
 */
package unnamed;

import galmevel.player.camera.GalmevelApplication;

import org.json.JSONException;
import org.json.JSONObject;

final class PostShareThread extends Thread {
	final String response; final WeiboShareTask task;
	PostShareThread(WeiboShareTask task, String response) { this.task = task; this.response = response; }

	public final void run() {
		super.run();
		String id = null;
		try {
			if (1 == task.platform) {
				JSONObject jo = new JSONObject(response);
				id = jo.getString("id");
			} else if (2 == task.platform) {
				JSONObject jo = new JSONObject(response);
				jo = jo.getJSONObject("data");
				id = jo.getString("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing key also leaves id null, so the post below is skipped.
			id = null;
		}

		SocialAccount sa = ApiManager.getInstance().getAccount(task.platform);
		String uid = sa.account.uid;

		GalmevelApplication da = (GalmevelApplication) task.context.getApplicationContext();
		String mobile = String.valueOf(da.getDeviceInfo().mobile);
		// The session comes from the application and is stored on the task.
		task.session = da.getEpgLoader();

		// A null id, uid, shareData or session skips the call without any error.
		if (id != null && uid != null && task.shareData != null && task.session != null)
			ApiClient.addPost(task.session, uid, task.content, String.valueOf(task.shareData.index), task.shareData.logoUrl, task.title, task.extra, String.valueOf(task.shareData.playType), mobile, task.platform, id, "0");
	}
}
