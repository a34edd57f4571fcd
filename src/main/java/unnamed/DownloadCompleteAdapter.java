package unnamed;

import android.os.Message;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.R;

import org.apache.http.HttpStatus;

/**
 * Removes a finished download from the tracking map and queues a result toast.
 */
public final class DownloadCompleteAdapter implements DownloadCompleteListener {
	final CustomWebView webView;
	
	public DownloadCompleteAdapter(CustomWebView w) {
		webView = w;
	}
	
	/**
	 * Called on the download's thread; the end is handled on the main thread, after a progress
	 * refresh of this download that runs there, which would otherwise show its notice again.
	 */
	@Override
	public final void onDownloadComplete(final int id, final int status) {
		CustomWebView.getMessageHandler(webView).post(new Runnable() {
			public void run() {
				complete(id, status);
			}
		});
	}

	final void complete(int id, int status) {
		// Read before the removal because the file name is needed below.
		DownloadEntry downloads = (DownloadEntry) CustomWebView.getDownloadTasks(webView).get(id);
		CustomWebView.getNotificationManager(webView).cancel(id);
		CustomWebView.getDownloadTasks(webView).remove(id);
		// 200 and 206 both mean success; the file is opened and a finish toast is shown. Any other
		// status shows a timeout toast.
		if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {
			CustomWebView.showDownloadFinished(webView, downloads.fileName);
			Message msg = new Message();
			// what 2 is the toast message for DownloadProgressHandler, with the string id in arg1.
			msg.what = 2;
			msg.arg1 = R.string.notificationLabel_download_finish;
			CustomWebView.getMessageHandler(webView).sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = R.string.download_timeout_toast;
			CustomWebView.getMessageHandler(webView).sendMessage(msg);
		}
	}
}
