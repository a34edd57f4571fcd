/*
 * A single no-argument callback; which web view closed is not passed along.
 */
package unnamed;

/** Told when the page in a web view closes its window. */
public interface OnCloseWindowListener {
	void onCloseWindow();
}
