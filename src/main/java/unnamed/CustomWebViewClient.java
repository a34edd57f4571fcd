/*
 * Sends a CustomWebView's page start and finish events to its listeners, and opens mail, phone and
 * SMS links in other apps through intents instead of loading them. A page that finishes loading
 * under one of those schemes is left by going back. Any SSL error stops the load.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galmevel.customWidget.CustomWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class CustomWebViewClient extends WebViewClient {
	
	final CustomWebView webView;
	
	public CustomWebViewClient(CustomWebView w) {
		webView = w;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (CustomWebView.getPageFinishedListener(webView) != null)
			CustomWebView.getPageFinishedListener(webView).onPageFinished();

		// If a tel:, mailto:, sms: or smsto: address got loaded as a page anyway, stepping back
		// returns to the page that linked to it.
		if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:")
				|| url.startsWith("smsto:")) {
			view.goBack();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (CustomWebView.getPageStartedListener(webView) != null)
			CustomWebView.getPageStartedListener(webView).onPageStarted(url);
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load for every certificate error; no path here lets the load
		// proceed.
		handler.cancel();
	}

	/**
	 * Returning true tells the WebView the link was handled by an intent, so it does not load it.
	 * Any other scheme returns false and loads as usual.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			// Takes the text after the scheme up to any query, so "mailto:a@b?x" yields "a@b".
			i.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { url.substring("mailto:".length()).split("\\?")[0] });
			i.setType("message/rfc822");
			Intent.createChooser(i, "Choose Email Client");
			// If no app can take the intent, the error is only logged, and the link still counts
			// as handled.
			try {
				webView.getContext().startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("tel:")) {
			Intent i = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse(url));
			try {
				webView.getContext().startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else if (url.startsWith("sms:") || url.startsWith("smsto:")) {
			String body = null;
			int index = url.indexOf('?');
			if (index > 0) {
				final String query = "?body=";
				// The body is found only as "?body=" after the first '?'. In
				// "sms:123?body=hi%20there" the '?' is at 7, the body runs from 13 to the end
				// giving "hi%20there", and the address is cut to "sms:123".
				int queryIndex = url.indexOf(query, index);
				if (queryIndex > 0) {
					// The body ends at the next '?' after it, or at the end of the URL when there
					// is none.
					int queryEnd = url.indexOf('?', queryIndex + 1);
					if (queryEnd < 0 || (queryEnd > url.length())) {
						queryEnd = url.length();
					}
					body = url.substring(queryIndex + query.length(), queryEnd);
				}
				url = url.substring(0, index);
			}
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			if (body != null) {
				// A malformed escape leaves the empty string, so an empty body is sent rather than
				// the raw text.
				String bodyValue = "";
				try {
					bodyValue = URLDecoder.decode(body, "UTF-8");
				} catch (UnsupportedEncodingException e) {
				} catch (IllegalArgumentException e) {
				}
				intent.putExtra("sms_body", bodyValue);
			}
			try {
				webView.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			if (CustomWebView.getUrlOverrideListener(webView) != null) {
				CustomWebView.getUrlOverrideListener(webView);
			}
			return false;
		}
		return true;
	}
}
