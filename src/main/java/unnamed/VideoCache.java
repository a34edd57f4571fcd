/*
 * Callback taking the requesting object and the saved file paths.
 */
package unnamed;

/**
 * Told the saved paths once every video of a request has been downloaded.
 */
interface VideoCache {
	void onVideosLoaded(Object source, String[] paths);
}
