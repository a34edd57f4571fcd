/*
 * Holds one download's notification, its task and its file name, stored under the download id in
 * the web view's task map.
 */
package unnamed;

import android.app.Notification;

public final class DownloadEntry {
	Notification notification;
	DownloadTask task;
	String fileName;

	DownloadEntry(Notification notification, DownloadTask task,
			String fileName) {
		this.notification = notification;
		this.task = task;
		this.fileName = fileName;
	}
}
