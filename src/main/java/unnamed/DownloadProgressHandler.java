/*
 * Main-thread handler for download messages. A message with what 1 refreshes one download's
 * notification once a second, and what 2 shows a short toast of the string resource in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.R;

public final class DownloadProgressHandler extends Handler {

	final CustomWebView webView;
	
	public DownloadProgressHandler(CustomWebView w) {
		webView = w;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			int id = msg.arg1;
			// The refresh loop ends once the id leaves the task map, because no further message is
			// queued then.
			if (CustomWebView.getDownloadTasks(webView).containsKey(id)) {
				DownloadEntry downloadEntry = (DownloadEntry) CustomWebView.getDownloadTasks(webView).get(id);
				// The bar's maximum is 100, so the value is shown as a percent, e.g. 42 fills 42
				// of 100 and reads "42%".
				int prog = downloadEntry.task.getProgress();
				downloadEntry.notification.contentView.setProgressBar(R.id.pb, 100, prog, false);
				downloadEntry.notification.contentView.setTextViewText(R.id.progressText, prog + "%");
				webView.showNotification(id, downloadEntry.notification);
				Message msg1 = new Message();
				msg1.arg1 = id;
				msg1.what = 1;
				sendMessageDelayed(msg1, 1000);
			}
			break;
		case 2:
			ToastUtil.makeToast(webView.getContext(), msg.arg1, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
