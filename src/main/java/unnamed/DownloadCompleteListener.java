/*
 * Callback for when a download ends, given its id and status.
 */
package unnamed;

/** Told when a download ends, with the download's id and its status. */
public interface DownloadCompleteListener {
	void onDownloadComplete(int id, int status);
}
