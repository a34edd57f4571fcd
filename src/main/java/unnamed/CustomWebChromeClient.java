/*
 * Passes a CustomWebView's window-close and JavaScript alert events to listeners stored on that
 * view. When no alert listener is set, it shows its own one-button dialog instead.
 */
package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.R;

public final class CustomWebChromeClient extends WebChromeClient {

	final CustomWebView webView;
	
	public CustomWebChromeClient(CustomWebView w) {
		webView = w;
	}

	@Override
	public final void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		if (CustomWebView.getCloseWindowListener(webView) != null)
			CustomWebView.getCloseWindowListener(webView).onCloseWindow();
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Starts as true, so the built-in dialog path reports the alert as handled; when a
		// listener is set, the listener's answer is returned instead.
		boolean handle = true;
		if (CustomWebView.getJsAlertListener(webView) != null) {
			handle = CustomWebView.getJsAlertListener(webView).onAlert(message, result);
		} else {
			MessageDialog b = new MessageDialog(webView.getContext(), 1, (byte) 0);
			b.setTitle(webView.getContext().getString(galmevel.player.camera.R.string.prompt))
					.setMessage(message).setOkButton(
							webView.getContext().getString(galmevel.player.camera.R.string.ok),
							new DialogDismissListener(this, b))
					.show();
			// Confirming right away, rather than when OK is pressed, lets the page's script go on
			// while the dialog is still showing.
			result.confirm();
		}
		return handle;
	}
}
