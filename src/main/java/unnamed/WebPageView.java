/*
 * Hosts a CustomWebView inside a RelativeLayout that serves as this view's content and loads a
 * page with the current user's identity appended to its URL. The web view starts hidden; show
 * hides it again, turns on the activity's loading indicator and loads the page, and
 * PageFinishedListener later turns the indicator off and reveals the view. setVisible toggles the
 * layout and, when hiding, closes the soft keyboard and stops loading. After destroyWebView the
 * web view is null and show does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public final class WebPageView extends BaseView
{	
	boolean visible = false;
	Context context;
	CustomWebView webView;
	MainActivity activity;
	private GalmevelApplication application;
	
	RelativeLayout layout;
	private String url;
	
	private JsAlertListener jsAlertListener = new WebPageJsAlertListener(this);
	
	public WebPageView(MainActivity activity, Context context, String url) 
	{
		this.context = context;
		this.activity = activity;
		this.application = MainActivity.getGalmevelApplication(activity);
		this.url = url;
		
		layout = new RelativeLayout(context); //将layout作为view进行处理

		webView = new CustomWebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		// Passing false clears only the in-memory cache and keeps the disk files.
		webView.clearCache(false);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layout.addView(webView, params);
		
		webView.setOnJsAlertListener(jsAlertListener);
		
		// Stays hidden until PageFinishedListener makes it visible, so a partly loaded page is not
		// shown.
		webView.setVisibility(View.GONE);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webView.setOnPageFinishedListener(new PageFinishedListener(this));
	}

	@Override
	public View getView()
	{
		return layout;
	}

	public void destroyWebView()
	{
		if(webView != null)
		{
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void show()
	{
		if(webView == null) 
			return;
		// 隐藏页面
		webView.setVisibility(View.GONE);
		
		String userId = "0";
		String userName = "0";
		String deviceType = context.getString(R.string.deviceType);
		
		// Identity comes from the platform 1 account, then platform 2, then device info with a
		// positive uid and a non-empty username; otherwise both stay "0". Device uid 42 named "tv"
		// gives /userid/42/username/tv.
		if(ApiManager.getInstance().getAccount(1).isLoggedIn())
		{
			userId = String.valueOf(ApiManager.getInstance().getAccount(1).account.uid);
			userName = ApiManager.getInstance().getAccount(1).account.screenName;
		}
		else if(ApiManager.getInstance().getAccount(2).isLoggedIn())
		{
			userId = String.valueOf(ApiManager.getInstance().getAccount(2).account.uid);
			userName = ApiManager.getInstance().getAccount(2).account.screenName;
		}
		else if(application.getDeviceInfo().uid > 0 && application.getDeviceInfo().username.length() > 0)
		{
			userId = String.valueOf(application.getDeviceInfo().uid);
			userName = application.getDeviceInfo().username;
		}
		
		activity.showLoading(true);
		
		// The suffix is added to the page's own url at each load, so it appears once.
		webView.loadUrl(url + "/userid/" + userId + "/username/" + userName + "/deviceid/" + deviceType);
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		if(visible)
		{
			layout.setVisibility(View.VISIBLE);
		}
		else
		{
			layout.setVisibility(View.GONE);
			
			// webView is null after destroyWebView, so the keyboard and stop-loading steps are
			// skipped then.
			if(webView != null)
			{
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
				
				webView.stopLoading();
			}
		}
	}
}
