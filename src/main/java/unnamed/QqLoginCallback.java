package unnamed;

/**
 * Called when QQ is chosen in the weibo login dialog.
 */
public interface QqLoginCallback {
    void onLogin();
}
