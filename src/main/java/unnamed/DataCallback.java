/*
 * Receives the bytes and error id of a finished NetworkRequest; TransferCallback passes the
 * request being answered.
 */
package unnamed;

public interface DataCallback {
	void onData(NetworkRequest request, byte[] dataBytes, int errId);
}
