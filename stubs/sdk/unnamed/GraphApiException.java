/*
 * Stand-in for the social sign-in SDK's API error: a platform's error reply and its code.
 */
package unnamed;

public class GraphApiException extends Exception {
	private final int errorCode;

	GraphApiException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
