/*
 * Receives a response body with the caller's request id and a status code.
 */
package unnamed;

public interface DownloadCallback
{
	public void onData(byte[] response, int requestId, int statusCode);
}
