/*
 * Drives an in-app OAuth login screen, a hidden overlay layout that, on startLogin, builds a fresh
 * web view and loads the chosen account's authorization URL. Page, window and URL events go to the
 * listener objects created in its fields. Those listeners and OAuthHandler read and write this
 * object's package-visible state (loginType, loginCompleted, webView and the callback hooks) and
 * report the outcome through the handler. Callers set the success, failure, cancel and suppressor
 * hooks before a login. setVisible(false) and dismiss tear the screen down, and destroyWebView
 * releases the last web view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

public final class OAuthController extends BaseView {

    public NetworkManager requestParams;

    public OAuthController(Context c) {
        context = c;
        container = (RelativeLayout) View.inflate(context,
                R.layout.view_oauth, null);
        container.setVisibility(View.GONE);
        // The touch listener consumes every touch, so taps never reach views beneath the overlay.
        container.setOnTouchListener(new OAuthTouchListener(this));

        tracker = ((GalmevelApplication)context.getApplicationContext()).getDataManager();

        // view init
        backgroundView = (TextView) container.findViewById(R.id.oauthbg);
        progressBar = (ProgressBar) container
                .findViewById(R.id.oauthProgressBar);
        Button cancelButton = (Button) container
                .findViewById(R.id.oauthcancel);
        cancelButton.setOnClickListener(new OAuthCancelClickListener(this));
        registerButton = (Button) container
                .findViewById(R.id.oauthregister);
        registerButton.setOnClickListener(new OAuthRegisterClickListener(this));
        // Starts hidden; setVisible(false) also hides the progress bar, stops tracking and drops
        // any pending handler messages.
        setVisible(false);
    }

    /**
     * Destroys the web view; a new one is created on each login.
     */
    public final void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        boolean result = false;
        // Back closes the panel only while it is shown and the web view has no history left.
        // Otherwise false is returned, leaving the key to the web view or the caller.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && shown && webView != null
                && !webView.canGoBack()) {
            dismiss();
            result = true;
        }
        return result;
    }

    @Override
    public final void setVisible(boolean set) {
        shown = set;
        if (shown) {
            container.setVisibility(View.VISIBLE);
        } else {
            setProgressVisible(false);
            container.setVisibility(View.GONE);
            if (tracker != null) {
                tracker.stopPlay("Sign");
                tracker.stopPlay("playing_login");
            }
            // Discarding queued messages means a 305, 306 or 307 posted before hiding will not
            // later start a token request or fire callbacks.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike the success and failure paths, dismiss reports a cancellation when a cancel listener
     * is set.
     */
    public final void dismiss() {
        setVisible(false);
        if (webView != null) {
            container.removeView(webView);
            webView.stopLoading();
        }
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    /**
     * Does nothing if the bar was not found in the layout. Bringing it to front keeps it above the
     * web view added later.
     */
    final void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            if (visible) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.bringToFront();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public final void startLogin(int type) {
        // Resetting loginCompleted lets the page-started listener watch for the redirect again.
        loginCompleted = false;
        loginType = type;
        setVisible(true);
        webView = null;
        // Each login gets a new web view wired to the same listener instances held in this
        // controller's fields.
        webView = new CustomWebView(context);
        webView.setOnPageStartedListener(pageStartedListener);
        webView.setOnPageFinishedListener(pageFinishedListener);
        webView.setShouldOverrideUrlLoading(urlListener);
        webView.setOnCloseWindowListener(closeListener);
        // All cookies are removed before loading, so an earlier session does not carry into this
        // login.
        CookieManager.getInstance().removeAllCookie();
        webView.reset();
        RelativeLayout.LayoutParams wevVparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        wevVparam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // These rules place the web view from the top of the panel down to just above the cancel
        // bar.
        wevVparam.addRule(RelativeLayout.ABOVE, R.id.oauthcancellayout);
        container.addView(webView, wevVparam);
        // Only type 1 shows the register button.
        if (type == 1) {
            registerButton.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.GONE);
        }
        authUrl = ApiManager.getInstance().getAccount(type).getAuthUrl();
        // The progress bar and background stay up until the page-finished listener swaps them for
        // the web view.
        setProgressVisible(true);
        backgroundView.setVisibility(View.VISIBLE);
        Log.e("OAutnController", "weiboLogin url=" + authUrl);
        webView.loadUrl(authUrl);
    }

    public final void setSuccessListener(OnLoginSucceededListener list) {
        // Each setter replaces the previous hook. Passing null turns that callback off, since
        // every call site checks for null.
        successListener = null;
        successListener = list;
    }

    public final void setFailureListener(OnLoginFailedListener list) {
        failureListener = null;
        failureListener = list;
    }

    public final void setCancelListener(OnLoginCancelListener list) {
        cancelListener = null;
        cancelListener = list;
    }

    public final void setSuppressor(OAuthSuppressor suppressor) {
        this.suppressor = null;
        this.suppressor = suppressor;
    }

    Context context;
    public RelativeLayout container;
    AnalyticsReporter tracker;
    public CustomWebView webView;
    TextView backgroundView;
    private ProgressBar progressBar;
    private Button registerButton = null;
    private String authUrl;
    String currentUrl = null;
    OnLoginCancelListener cancelListener;
    OnLoginSucceededListener successListener;
    OnLoginFailedListener failureListener;
    OAuthSuppressor suppressor;
    /**
     * Set by the page-started listener once the account accepts a redirect. While it is true,
     * finished pages are stopped instead of shown.
     */
    boolean loginCompleted = false;
    /**
     * Account type from the last startLogin; the handler, the listeners and the login thread use
     * it to pick the account.
     */
    int loginType;
    /**
     * Mirrors the value last passed to setVisible.
     */
    public boolean shown = false;
    
    private OnUrlOverrideListener urlListener = new OAuthUrlOverrideListener(this);

    private PageStartedListener pageStartedListener = new OAuthPageStartedListener(this);
    private OnPageFinishedListener pageFinishedListener = new OAuthPageFinishedListener(this);

    private OnCloseWindowListener closeListener = new OAuthCloseWindowListener(this);
    /**
     * The no-argument Handler binds to the constructing thread's looper; it receives 305, 306 and
     * 307 from the listeners and the login thread.
     */
    Handler handler = new OAuthHandler(this);
}
