/*
 * On page finish, hides the owner activity's loading indicator and reveals and focuses its web
 * view, skipping null references.
 */
package unnamed;

import android.view.View;

final class PageFinishedListener implements OnPageFinishedListener 
{
	final WebPageView owner;

	PageFinishedListener(WebPageView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onPageFinished() 
	{
		if(owner.activity != null)
			owner.activity.showLoading(false);
		
		if(owner.webView != null)
		{
			owner.webView.setVisibility(View.VISIBLE);
			owner.webView.requestFocus();
		}
	}
}
