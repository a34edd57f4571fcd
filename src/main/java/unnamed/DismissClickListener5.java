package unnamed;

import android.view.View;

/**
 * OK button handler that only dismisses the alert dialog it was created with.
 */
final class DismissClickListener5 implements View.OnClickListener 
{
	final JsAlertListener2 owner;
	final MessageDialog dialog;

	DismissClickListener5(JsAlertListener2 owner, MessageDialog dialog) 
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
