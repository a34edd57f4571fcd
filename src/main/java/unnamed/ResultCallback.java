/*
 * Handles a decoded scan: with a channel id above zero it starts a QrLoginTask for the scanned
 * text, and otherwise it shows a toast asking the user to log in. In both cases it then posts
 * finishing the activity to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import galmevel.zxing.CaptureActivity;

public final class ResultCallback implements unnamed.ScanResultCallback {
	
	final CaptureActivity activity;
	
	public ResultCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleResult(ScanResult scanresult) {
		if (CaptureActivity.getChannelId(activity) > 0) {
			new QrLoginTask(activity, (byte) 0).execute(scanresult.text);
		} else {
			Toast.makeText(activity, "请您登录以后重试！", Toast.LENGTH_SHORT).show();
		}
		this.activity.runOnUiThread(new FinishActivityRunnable(this));
	}
}
