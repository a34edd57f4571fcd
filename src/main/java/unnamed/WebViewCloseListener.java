/*
 * When web login is cancelled, shows the control bar again and removes the web view from the
 * panel's container.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

final class WebViewCloseListener implements OnLoginCancelListener {
	final AudioControlPanel outer;

	WebViewCloseListener(AudioControlPanel panel) {
		this.outer = panel;
	}

	@Override
	public final void onCancel() {
		outer.controlLayout.setVisibility(View.VISIBLE);
		WebView webView = outer.webPanel.webView;
		// A web view that is already null is left alone; otherwise it is removed from the
		// container and then told to stop loading.
		if (webView != null) {
			((RelativeLayout) outer.webPanel.container).removeView(webView);
			webView.stopLoading();
		}
	}
}
