/*
 * Turns a page's JavaScript alert into an app dialog holding the alert text and an OK button when
 * the owner allows it. Whether or not a dialog appears, the JsResult is confirmed and true is
 * returned.
 */
package unnamed;

import android.webkit.JsResult;

import galmevel.player.camera.R;

final class WebPageJsAlertListener implements JsAlertListener
{
    final WebPageView owner;

    WebPageJsAlertListener(WebPageView owner)
    {
        this.owner = owner;
    }
    
	@Override
	public final boolean onAlert(String message, JsResult result) 
	{
		// A dialog appears only while the page is visible and no overlay is showing; otherwise the
		// alert is dropped silently.
		if(owner.visible && !owner.activity.isDestroyedFlag())
		{
			MessageDialog dlg = new MessageDialog(owner.context, 1, (byte) 0);
			
			dlg.setTitle(owner.context.getString(R.string.prompt)).setMessage(message).setOkButton(owner.context.getString(R.string.ok), new JsAlertDismissClickListener(this, dlg)).show();
		}
		
		// Confirmed at once in every case, so page scripts never wait on the dialog.
		result.confirm();
		
		return true;
	}
}
