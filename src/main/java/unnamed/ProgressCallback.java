/*
 * Called by SocketHttpClient with the Content-Length, the request id and the request's flags
 * value.
 */
package unnamed;

public interface ProgressCallback
{
	public void onProgress(int length, int requestid, int status);
}
