/*
 * Stand-in for the social sign-in SDK's Sina weibo API error.
 */
package unnamed;

public final class SinaException extends GraphApiException {
	SinaException(int errorCode, String message) {
		super(errorCode, message);
	}
}
