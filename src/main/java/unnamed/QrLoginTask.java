/*
 * Sends the scanned QR text and the current channel id to the user host as a qrcodelogin JSON
 * request on a background thread. It then shows a toast reporting success or failure, judged only
 * by whether the response text contains SUCCESS.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import galmevel.zxing.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QrLoginTask extends AsyncTask<String, Void, Void> {
	
	final CaptureActivity activity;
	String result = "";

	private QrLoginTask(CaptureActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The byte argument is not read; it only tells this constructor apart from the private one.
	 */
	QrLoginTask(CaptureActivity activity, byte b) {
		this(activity);
	}

	@Override
	protected final Void doInBackground(String... scanresult) {
		return doLogin(scanresult);
	}

	@Override
	protected final void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		if (result.contains("SUCCESS")) {
			Toast.makeText(activity, "登录成功!", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, "登录失败!请重试!", Toast.LENGTH_LONG).show();
		}
	}
	
	private Void doLogin(String... scanresult) {
		JSONObject jsonobject = new JSONObject();
	    JSONArray jsonarray = new JSONArray();
	    try {
			// The request body has the form {"a":"qrcodelogin","p":[channelId, scannedText]}.
			jsonobject.put("a", "qrcodelogin");
			jsonarray.put(CaptureActivity.getChannelId(this.activity));
			jsonarray.put(scanresult[0]);
			jsonobject.put("p", jsonarray);
			result = CaptureActivity.postJson(UrlConfig.getInstance().getUserHost(), jsonobject);
		} catch (JSONException e) {
			// After a JSON error, result stays empty, so onPostExecute reports failure.
			e.printStackTrace();
		}

		return null;
	}
	
}
