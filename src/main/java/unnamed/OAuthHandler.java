/*
 * Runs login outcome steps on the handler's thread: 305 starts the token request on a background
 * thread, 306 reports success and 307 reports failure. Both outcome codes clear loginCompleted,
 * detach the web view and hide the panel.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import galmevel.player.camera.R;

final class OAuthHandler extends Handler {
    final OAuthController owner;

    OAuthHandler(OAuthController controller) {
        owner = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 305:
                new OAuthLoginThread(owner).start();
                break;
                
            case 306:{
                owner.loginCompleted = false;
                if (owner.webView != null) {
                    owner.container.removeView(owner.webView);
                    owner.webView.stopLoading();
                }

                if (owner.successListener != null) {
                    // The success listener runs after the web view is detached but before the
                    // panel is hidden.
                    owner.successListener.onSucceeded();
                }
                owner.setVisible(false);
                break;
            }
            case 307:{
                owner.loginCompleted = false;
                // login failed
                SocialAccountManager.getInstance().clearSession(
                        owner.context, owner.loginType);
                if (owner.failureListener != null) {
                    owner.failureListener.onFailed();
                }
                owner.setVisible(false);

                if (owner.webView != null) {
                    owner.container.removeView(owner.webView);
                    owner.webView.stopLoading();
                }
                // display the error unless it is suppressed
                if (owner.suppressor != null && !owner.suppressor.isSuppressed()) {
                    String errText = owner.context.getString(R.string.authorFailed);
                    if (errText != null) {
                        CloudSync.showPrompt(owner.context, errText);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
