/*
 * Reacts to the login page closing its window: it hides the panel and detaches and halts the web
 * view.
 */
package unnamed;

final class OAuthCloseWindowListener implements
        OnCloseWindowListener {
    final OAuthController owner;

    OAuthCloseWindowListener(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final void onCloseWindow() {
        owner.setVisible(false);
        if (owner.webView != null) {
            owner.container.removeView(owner.webView);
            owner.webView.stopLoading();
        }
        // Only when a cancel listener is set does it also stop the share tracking and report a
        // cancellation; otherwise the close raises no callback.
        if (owner.cancelListener != null) {
            owner.setVisible(false);
            if (owner.tracker != null) {
                owner.tracker.stopPlay("Share");
            }
            if (owner.webView != null) {
                owner.container.removeView(owner.webView);
                owner.webView.stopLoading();
            }
            owner.cancelListener.onCancel();
        }
    }
}
