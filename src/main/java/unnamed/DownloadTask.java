/*
 * Runs as a Thread: start() performs one GET with 10-second connect and read timeouts and streams
 * the body into dir/fileName. Meanwhile it updates the volatile progress that other threads read
 * through getProgress. listener is read only once, at the end, so it should be set before start().
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file of a web page into a folder on its own thread; the progress is read as a
 * percentage, and the listener is told the id and the HTTP status (-1 when the transfer fails).
 */
public final class DownloadTask extends Thread {
	final int id;
	final String url;
	final String fileName;
	final String dir;
	final String userAgent;
	DownloadCompleteListener listener;
	private volatile int progress;

	DownloadTask(int id, String url, String fileName, String dir, String userAgent) {
		this.id = id;
		this.url = url;
		this.fileName = fileName;
		this.dir = dir;
		this.userAgent = userAgent;
	}

	public final int getProgress() {
		return progress;
	}

	@Override
	public final void run() {
		// Stays -1 if the connection fails before a response code is read.
		int status = -1;
		File file = new File(dir, fileName);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (userAgent != null) {
				connection.setRequestProperty("User-Agent", userAgent);
			}
			status = connection.getResponseCode();
			// Only 200 and 206 write a file; any other code, such as 404, is passed to the
			// listener as is, with no file written.
			if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
				long total = connection.getContentLength();
				file.getParentFile().mkdirs();
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						done += n;
						// getContentLength is -1 when unknown, and then progress stays 0 until the
						// end. For example, 3000 of 12000 bytes gives 25.
						if (total > 0) {
							progress = (int) (done * 100 / total);
						}
					}
					// Set to 100 after the loop even when the length was never known.
					progress = 100;
				} finally {
					out.close();
					in.close();
				}
			}
			connection.disconnect();
		} catch (IOException e) {
			status = -1;
			// Any I/O failure reports -1 and removes a partly written file.
			file.delete();
		}
		if (listener != null) {
			listener.onDownloadComplete(id, status);
		}
	}
}
