/*
 * Receives the address each time the web view starts loading a page.
 */
package unnamed;

public interface PageStartedListener {
	public void onPageStarted(String url);
}
