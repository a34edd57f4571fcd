/*
 * Lets the dialog report an exit to whoever created it without depending on that class.
 */
package unnamed;

/**
 * Called when the weibo login dialog's exit button is pressed.
 */
public interface ExitCallback {
    void onExit();
}
