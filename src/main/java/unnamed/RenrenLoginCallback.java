/*
 * Single-method callback that the login panel invokes for one account choice.
 */
package unnamed;

/**
 * Called when Renren is chosen in the weibo login dialog.
 */
public interface RenrenLoginCallback {
    void onLogin();
}
