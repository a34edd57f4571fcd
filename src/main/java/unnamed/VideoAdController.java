/*
 * Full-screen web-view ad shown in a focusable popup. URLs are queued and loaded one at a time,
 * only while the ad is hidden. enqueueUrls() and hide() start the next URL when nothing is
 * loading, and the page-finished listener continues the chain. The close callback runs from the
 * exit button, and from Back once the page has no history.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import galmevel.customWidget.CustomWebView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * 视频广告类
 *
 */
public final class VideoAdController	extends BaseView{

	NetworkManager settings;
	CustomWebView webView;
	Context context;
	/**
	 * Created by enqueueUrls() on first use; URLs are taken from the front in arrival order.
	 */
	ArrayList pendingUrls;
	/**
	 * True between show(ViewGroup) and hide(); while it is true, queued URLs are not started.
	 */
	boolean shown = false;
	/**
	 * Set before every load and cleared by the page-finished listener, so a queued URL never
	 * starts mid-load.
	 */
	boolean loading = false;
	/**
	 * One static request reused by every UrlLoadTask, which overwrites its url before dispatch.
	 */
	static NetworkRequest sharedUrlHolder = new NetworkRequest(null,1);
	private GalmevelApplication app;
	OnPageFinishedListener pageFinishedListener;
	PageStartedListener pageStartedListener;
	private RelativeLayout rootView;

	@Override
	public final View getView(){
		return this.rootView;
	}
	/**
	 * The field initializers, including exitClickListener, run before this body, so the exit
	 * listener is ready to attach here.
	 */
	public VideoAdController(final Context context){	
		
		this.pageFinishedListener = new AdPageFinishedListener(this);
		this.pageStartedListener = new AdPageStartedListener(this);
		this.context = context;
		this.app = (GalmevelApplication)this.context.getApplicationContext();
		this.settings = this.app.getEpgLoader();
		
		
		this.rootView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.video_adver_webview, null);
		this.rootView.setOnTouchListener(new AdTouchListener(this));
		View adversment=this.rootView.findViewById(R.id.video_adver_webview_iv_exit);
		adversment.setOnClickListener(exitClickListener);
		this.webView = (CustomWebView) this.rootView.findViewById(R.id.video_adver_webview);
		this.webView.setBackgroundDrawable(null);
		this.webView.setOnPageFinishedListener(this.pageFinishedListener);
		this.webView.setOnPageStartedListener(this.pageStartedListener);
		this.webView.setOnKeyListener(new AdKeyListener(this));
	
	}


	/**
	 * A popup is created and shown only when none exists; a second call only sets the flags.
	 */
	public final void show(final ViewGroup v){
		this.shown = true;
		this.rootView.setVisibility(View.VISIBLE);
		if(popup == null){
			popup = new PopupWindow(rootView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
			popup.showAtLocation(v, Gravity.CENTER,0,0);
		}
	}

	@Override
	public final void hide(){
		if(this.webView != null){
			// A failure to hide the keyboard is printed and does not stop the rest of hide().
			try{
				((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( webView.getWindowToken(), 0);
			}catch(final Exception e){
				e.printStackTrace();
			}
			this.webView .stopLoading();
		}
		if(popup != null){
			popup.dismiss();
			popup = null;
		}
		this.rootView.setVisibility(View.GONE);
		this.shown = false;
		// The queue resumes only when no load is in progress.
		if(!this.loading){
			if(this.pendingUrls != null && this.pendingUrls.size() > 0){
				final String url = ((String)this.pendingUrls.remove(0));
				this.loading = true;
				this.webView.loadUrl(url);
			}
		}
	}

	public final void destroy(){
		if(this.webView != null){
			this.webView.stopLoading();
			this.webView .destroy();
			this.webView = null;
		}
	}

	/**
	 * Null and empty entries are skipped, so {"a", null, ""} queues only "a". Loading starts at
	 * once only if the ad is hidden and idle.
	 */
	public final void enqueueUrls(final String[] urls){
		if(this.pendingUrls == null){
			this.pendingUrls = new ArrayList();
		}
		for(int i = 0; i < urls.length; i ++){
			if(urls[i] != null && urls[i].length() > 0){
				this.pendingUrls.add(urls[i]);
			}
		}
		if(!this.shown){
			if(!this.loading){
				if(this.pendingUrls.size() > 0){
					final String url = (String)this.pendingUrls.remove(0);
					this.loading = true;
					this.webView.loadUrl(url);
				}
			}
		}
	}

	/** Loads the HTML as the page at baseUrl. */
	public final void show(final String baseUrl, final String html){
		this.loading = true;
		this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
	}

	/** A new ad page starts with no history to go back into. */
	public final void resetLayout(){
		this.webView.clearHistory();
	}

	public final void loadUrl(final String url){
		this.loading = true;
		this.webView.loadUrl(url);
	}

	AdCloseCallback listener;
	public final void setListener(final AdCloseCallback listener){
		this.listener = listener;
	}


	public final boolean isShown(){
		return this.shown;
	}

	/**
	 * Does nothing when either argument is null; the body is sent as UTF-8 bytes.
	 */
	public final void postData(final String url, final String postString) {
		if(url != null && postString != null){
			this.webView.postUrl( url, EncodingUtils.getBytes(postString, "UTF-8"));
		}
	}

	public final void loadUrlInBackground(final String url) {
		final AsyncTask shareTask;
		(shareTask = new UrlLoadTask(this)).execute(new String[]{url});
	}

	private PopupWindow popup = null;
	private View.OnClickListener exitClickListener = new AdExitListener(this);


	
	/**
	 * Clears both the root and web view backgrounds, so whatever lies behind the ad shows through.
	 */
	public final void makeTransparent() {
		this.rootView.setBackgroundColor(Color.TRANSPARENT);
		this.webView.setBackgroundColor(Color.TRANSPARENT);
	}


}
