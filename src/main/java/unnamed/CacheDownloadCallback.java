/*
 * Download callback for FileCacheManager. It drops empty bodies and takes the operation code from
 * the request, or from the nested image request when the code is 18. It then passes the bytes to
 * the owner's image, video or channel-list handler.
 */
package unnamed;

import android.util.Log;

/**
 * Routes downloaded bytes to a cache handler chosen by the operation code.
 */
final class CacheDownloadCallback implements DataCallback {

	final FileCacheManager owner;

	CacheDownloadCallback(FileCacheManager fileCacheManager) {
		super();
		this.owner = fileCacheManager;
	}

	@Override
	public final void onData(NetworkRequest request, byte[] buffer,
			int status_code) {

		int bytesDownloaded = buffer != null ? buffer.length : 0;

		// Empty or null bodies are logged and dropped with no handler call.
		if (bytesDownloaded <= 0) {
			Log.i("CacheFileManager", "onResponsed :download failed."
					+ "responseCode=" + status_code);

			return;
		}

		// The operation code is read from retryCount.
		int op = request.retryCount;
		// for operation 18 the real operation is carried by the image request
		if (request.retryCount == 18) {
			// For 18 the payload must be a LoadResult whose tag is an ImageRequest, or the casts
			// throw.
			op = ((ImageRequest) ((LoadResult) request.payload).tag).kind;
		}

		// For example, retryCount 18 with an image request of kind 6 goes to onVideoDownloaded. A
		// plain retryCount 16 goes to onChannelListDownloaded.
		switch (op) {

		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 17:
		case 19:
			// All image kinds share one handler and receive the original request, so the handler
			// still sees its retryCount as sent.
			FileCacheManager.onImageDownloaded(this.owner, request, buffer);
			break;

		case 6:
			FileCacheManager.onVideoDownloaded(this.owner, request, buffer);
			break;

		case 16:
			FileCacheManager.onChannelListDownloaded(this.owner, request, buffer);
			break;

		// Unlisted codes, including 18 itself, are ignored.
		default:
			break;
		}
	}
}
