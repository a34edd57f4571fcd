/*
 * One-method callback; implementers react to the page's dismissal in onClose.
 */
package unnamed;

/**
 * Told when the user closes an ad page (its exit button or the back key).
 */
public interface AdCloseCallback {
	void onClose();
}
