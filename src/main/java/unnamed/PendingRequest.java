/*
 * A queued download: URL, caller's request id and flags, which default to -1.
 */
package unnamed;

final class PendingRequest 
{
	public String url = null;
	public int requestId = -1;
	public int flags = -1;
	
	public PendingRequest(String url, int requestId) 
	{
		this.url = url;
		this.requestId = requestId;
	}
}
