/*
 * A single no-argument callback; a cancel and a page close reach it the same way.
 */
package unnamed;

/**
 * Called when an OAuth login is cancelled or its page is closed.
 */
public interface OnLoginCancelListener {
    void onCancel();
}
