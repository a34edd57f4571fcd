/*
 * Built for one dialog, which it holds with the owning alert listener; each tap dismisses that
 * dialog.
 */
package unnamed;

import android.view.View;

/**
 * OK button handler that only dismisses the alert dialog it was created with.
 */
final class JsAlertDismissClickListener implements View.OnClickListener 
{
	final WebPageJsAlertListener owner;
	final MessageDialog dialog;

	JsAlertDismissClickListener(WebPageJsAlertListener owner, MessageDialog dialog) 
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
