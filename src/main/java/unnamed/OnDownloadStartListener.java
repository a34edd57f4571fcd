/*
 * The five arguments describe one download: its URL, user agent, content disposition, MIME type
 * and length in bytes.
 */
package unnamed;

/** Set on a web view to take over its downloads from the built-in handling. */
public interface OnDownloadStartListener {
	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
