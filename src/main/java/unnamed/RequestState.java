/*
 * Mutable bookkeeping for one request; the constructor marks errorCode, retryCount and state unset
 * with -1, and zeroes the times and flags.
 */
package unnamed;

/**
 * Request state.
 *
 *
 */
public final class RequestState {
	
	public java.lang.String reference;
	public int errorCode;
	public java.lang.String title;
	public int retryCount;
	public java.lang.String text;
	public java.lang.String payload;
	public int state;
	public long startTime;
	public long endTime;
	public int flags;

	/**
	 * Constructs a default request state.
	 */
	public RequestState() {
		
		errorCode = -1;
		retryCount = -1;
		state = -1;
		startTime = 0;
		endTime = 0;
		flags = 0;
	}
}
