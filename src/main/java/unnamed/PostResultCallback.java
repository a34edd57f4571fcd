/*
 * One callback carrying the result of a post as a status code and an optional message.
 */
package unnamed;

/**
 * Receives the status code, with 200 meaning success, and a message that may be null.
 */
public interface PostResultCallback {
	void onResult(int statusCode, String error);
}
