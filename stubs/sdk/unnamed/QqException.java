/*
 * Stand-in for the social sign-in SDK's QQ weibo API error.
 */
package unnamed;

public final class QqException extends GraphApiException {
	QqException(int errorCode, String message) {
		super(errorCode, message);
	}
}
