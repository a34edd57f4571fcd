/*
 * Callback the login handler invokes on failure, after the session is cleared and before the panel
 * is hidden.
 */
package unnamed;

public abstract interface OnLoginFailedListener {
    public abstract void onFailed();
}
