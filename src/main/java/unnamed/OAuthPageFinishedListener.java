/*
 * When a page finishes loading, halts the web view if the login redirect was already caught.
 * Otherwise it reveals the page by hiding the background and progress bar, showing the web view
 * and giving it focus.
 */
package unnamed;

import android.view.View;

final class OAuthPageFinishedListener implements
        OnPageFinishedListener {
    final OAuthController owner;

    OAuthPageFinishedListener(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final void onPageFinished() {
        if (owner.loginCompleted) {
            owner.webView.stopLoading();
        } else {
            owner.backgroundView.setVisibility(View.GONE);
            owner.webView.setVisibility(View.VISIBLE);
            owner.setProgressVisible(false);
            owner.webView.requestFocus();
        }
    }
}
