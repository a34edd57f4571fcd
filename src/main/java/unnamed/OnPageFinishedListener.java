/*
 * A single no-argument callback; the finished page's URL is not passed along.
 */
package unnamed;

/** Told when a web view has finished loading its page. */
public interface OnPageFinishedListener {
	void onPageFinished();
}
