/*
 * Lets the dialog hand a Sina choice to its creator without depending on it.
 */
package unnamed;

/**
 * Called when Sina is chosen in the weibo login dialog.
 */
public interface LoginDialogListener {
    void onLogin();
}
