/*
 * Request carrying a VideoCache handler and an array of names, plus the inherited tag.
 */
package unnamed;

final class UnpackRequest extends BaseRequest {
	VideoCache handler;
	String[] names;
}
