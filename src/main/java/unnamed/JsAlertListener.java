/*
 * Replaces the default alert dialog; its return value becomes onJsAlert's result.
 */
package unnamed;

import android.webkit.JsResult;

public interface JsAlertListener {
	public boolean onAlert(String message, JsResult result);
}
