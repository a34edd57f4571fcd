/*
 * A single no-argument callback; no account or token data is passed through it.
 */
package unnamed;

/**
 * Called when an OAuth login succeeds.
 */
public interface OnLoginSucceededListener {
    void onSucceeded();
}
