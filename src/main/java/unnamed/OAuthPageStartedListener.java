/*
 * Inspects each page the login web view starts loading. An error URL ends the login as a cancel or
 * a failure; any other URL gives the account a chance to recognize its redirect and trigger the
 * token request. Non-error pages are hidden behind the background and spinner, and the soft
 * keyboard is closed, until loading finishes.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class OAuthPageStartedListener implements
        PageStartedListener {
    final OAuthController owner;

    OAuthPageStartedListener(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final void onPageStarted(String pageUrl) {
        if (pageUrl != null) {
            if (pageUrl.contains("error=")) {
                // An error URL containing denied is treated as a user cancel through dismiss; any
                // other error posts 307.
                if (pageUrl.contains("denied")) {
                    owner.dismiss();
                } else {
                    owner.handler.sendEmptyMessage(307);
                }
                return;
            } else {
                // The loginCompleted check stops 305 from being posted twice if the redirect page
                // starts again.
                if (!owner.loginCompleted) {
                    SocialAccount provider = ApiManager
                            .getInstance().getAccount(owner.loginType);
                    int loginPlayType = owner.loginType;
                    if (provider
                            .handleRedirect(pageUrl)) {
                        owner.loginCompleted = true;
                        owner.handler.sendEmptyMessage(305);
                        owner.webView.stopLoading();
                    }
                }
            }
        }

        // Reached for every non-error page, including a null URL and the redirect itself; the
        // page-finished listener reverses these changes.
        owner.webView.setVisibility(View.GONE);
        owner.backgroundView.setVisibility(View.VISIBLE);
        owner.setProgressVisible(true);
        InputMethodManager imm = (InputMethodManager) owner.context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.webView.getWindowToken(), 0);
    }
}
