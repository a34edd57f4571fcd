/*
 * A single no-argument callback; nothing about the login's result is passed through it.
 */
package unnamed;

/**
 * Called when an own-account login has finished.
 */
public interface OnConfirmCallback {
    void onConfirm();
}
