/*
 * Describes one request: its url, its method (1 is GET, matching METHOD_GET), a payload, a
 * callback, and an id that NetworkManager assigns when the download starts.
 */
package unnamed;

public final class NetworkRequest {
	public int retryCount;
	public String url;
	public Object payload;
	int id;

	int method;
	DataCallback callback;

	public NetworkRequest() {
		method = 1;
		retryCount = -1;
	}

	/**
	 * retryCount stays 0 here, unlike the -1 set by the no-argument constructor.
	 */
	public NetworkRequest(String url, int method) {
		this.method = method;
		this.url = url;
	}

	public NetworkRequest(int retryCount, String url, DataCallback callback) {
		method = 1;
		this.url = url;
		this.retryCount = retryCount;
		this.callback = callback;
	}
}
