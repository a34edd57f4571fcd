/*
 * Receives finished downloads from the transport and advances NetworkManager's one-at-a-time
 * queue. A result whose dataId matches the current request goes to that request's callback. Then
 * the next pending request gets a fresh id and starts downloading, or currentRequest becomes null
 * so the next enqueue starts at once. Results with any other id are ignored.
 */
package unnamed;

final class TransferCallback implements DownloadCallback {
	final NetworkManager manager;
	TransferCallback(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onData(byte[] data, int dataId, int errId) {
		if (manager.currentRequest != null) {
			if (manager.currentRequest.id == dataId) {
				// The callback runs before the next download starts, on the thread that delivered
				// the data.
				if (manager.currentRequest.callback != null) {
					manager.currentRequest.callback.onData(
							manager.currentRequest, data, errId);
				}

				synchronized (manager.pendingLock) {
					if (manager.pendingRequests != null
							&& manager.pendingRequests.size() > 0) {
						manager.currentRequest = (NetworkRequest) manager.pendingRequests
								.remove(0);
						manager.currentRequest.id = manager.allocateId();
						manager.transport.download(manager.currentRequest.url,
								manager.currentRequest.id);
					} else {
						manager.currentRequest = null;
					}
				}

			}
		}
	}
}
