/*
 * Handles a download link from the web view. If a download listener is registered, the link is
 * handed to it; otherwise storage is checked, a background task is started, a progress
 * notification is shown and the once-a-second refresh begins. Each download's random int id keys
 * the task map, the notification and the refresh messages.
 */
package unnamed;

import android.app.Notification;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.R;

public final class DownloadStartListener implements DownloadListener {

	final CustomWebView webView;
	
	private DownloadStartListener(CustomWebView w) {
		webView = w;
	}

	public DownloadStartListener(CustomWebView w, byte b) {
		this(w);
	}
	
	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// If the page now showing is the download's own address, going back keeps the view from
		// staying on it.
		if (webView.getUrl().contains(url)) {
			webView.goBack();
		}
		
		if (CustomWebView.getDownloadStartListener(webView) != null) {
			CustomWebView.getDownloadStartListener(webView).onDownloadStart(url, userAgent,
					contentDisposition, mimetype, contentLength);
			return;
		}

		// Only the URL is used to guess the name; content disposition and MIME type are passed as
		// null.
		final String fileName = URLUtil.guessFileName(url, null, null);

		if (!StorageUtil.isAvailable()) {
			ToastUtil.makeToast(webView.getContext(), R.string.sdcard_unuseable_prompt,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// A file with the same name already in the download directory ends the request with a
		// notice, and no task is started.
		if (StorageUtil.hasFile(CustomWebView.getDownloadDir(), fileName)) {
			ToastUtil.makeToast(webView.getContext(), R.string.repeatedownload_prompt,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Ids come from nextInt, so any int, negative ones included, can be an id.
		int id = CustomWebView.getRandom(webView).nextInt();

		DownloadTask task = new DownloadTask(id, url, fileName,
				CustomWebView.getDownloadDir(), webView.getSettings().getUserAgentString());
		task.listener = CustomWebView.getProgressListener(webView);
		
		Notification notification = CustomWebView.createDownloadNotification(webView);
		DownloadEntry e = new DownloadEntry(notification, task,
				fileName);
		CustomWebView.getDownloadTasks(webView).put(id, e);
		notification.contentView.setTextViewText(R.id.tv_filename, fileName);
		webView.showNotification(id, notification);
		// Started once its entry and notice are in place, which its end removes.
		task.start();

		ToastUtil.makeToast(webView.getContext(), R.string.notificationLabel_download,
				Toast.LENGTH_SHORT).show();
		// A what of 1 with the id in arg1 starts the handler's progress refresh for this download.
		Message msg = new Message();
		msg.arg1 = id;
		msg.what = 1;
		CustomWebView.getMessageHandler(webView).sendMessage(msg);
	}
}
