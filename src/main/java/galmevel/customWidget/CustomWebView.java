/*
 * Extends WebView with JavaScript, zoom and cache-first loading enabled, and installs custom
 * client, chrome client and download listener objects. The app's listeners are held in fields that
 * the static accessors expose. loadUrl records the requested address, so canGoBack can refuse to
 * go back while the current page is that address, with or without a trailing slash; the back key
 * walks history only when canGoBack allows it. Download notifications are built here and posted
 * through the NotificationManager obtained during setup.
 */
package galmevel.customWidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;
import android.widget.Toast;

import galmevel.player.camera.R;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import unnamed.CustomWebChromeClient;
import unnamed.CustomWebViewClient;
import unnamed.DownloadCompleteAdapter;
import unnamed.DownloadCompleteListener;
import unnamed.DownloadProgressHandler;
import unnamed.DownloadStartListener;
import unnamed.JsAlertListener;
import unnamed.OnCloseWindowListener;
import unnamed.OnDownloadStartListener;
import unnamed.OnPageFinishedListener;
import unnamed.OnUrlOverrideListener;
import unnamed.PageStartedListener;
import unnamed.StorageUtil;
import unnamed.ToastUtil;

public class CustomWebView extends WebView {
	private PageStartedListener pageStartedListener;
	private OnPageFinishedListener pageFinishedListener;
	private OnUrlOverrideListener urlOverrideListener;
	private JsAlertListener jsAlertListener;
	private OnCloseWindowListener closeWindowListener;
	/**
	 * Field initializers run after the WebView constructor returns and before initSettings, so
	 * these objects exist by the time initSettings installs them.
	 */
	private DownloadStartListener downloadListener = new DownloadStartListener(this, (byte) 0);
	private OnDownloadStartListener downloadStartListener;
	private String lastUrl = null;
	private WebChromeClient chromeClient = new CustomWebChromeClient(this);
	private WebViewClient viewClient = new CustomWebViewClient(this);
	/**
	 * Seeded in initSettings; supplies notification ids in showDownloadFinished.
	 */
	private Random random;
	private HashMap downloadTasks = new HashMap();
	private DownloadCompleteListener progressListener = new DownloadCompleteAdapter(this);
	private Handler messageHandler = new DownloadProgressHandler(this);
	
	public static JsAlertListener getJsAlertListener(CustomWebView v) {
		return v.jsAlertListener;
	}

	/**
	 * Without external storage, only a toast is shown. Otherwise a notification is posted whose
	 * tap opens the file at the download folder plus filename, with a viewer chosen by its MIME
	 * type, and the notification is dismissed when tapped.
	 */
	public static void showDownloadFinished(CustomWebView v, String filename){
		if(!StorageUtil.isSdCardAvailable()){
		    ToastUtil.makeToast(v.getContext(), R.string.sdcard_unuseable_prompt, Toast.LENGTH_SHORT).show();			    
		}else{
		    Notification notification = new Notification(R.drawable.icon_download, v.getContext().getString(R.string.notificationLabel_download_finish), System.currentTimeMillis());
		    notification.contentView = new RemoteViews(v.getContext().getPackageName(), R.layout.notification_downloadfinished);
		    notification.contentView.setTextViewText(R.id.tv_filename, filename);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(getDownloadDir() +filename) ;
            String type = StorageUtil.getMimeType(file);
            intent.setDataAndType(Uri.fromFile(file), type);
            notification.contentIntent = PendingIntent.getActivity(v.getContext(), 0, intent, 0);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // A random id keeps each finished-download notification separate; one replaces another
            // only if their ids coincide.
            int id= v.random.nextInt();
		    v.showNotification(id, notification);
		}
	}

	public static OnCloseWindowListener getCloseWindowListener(CustomWebView v) {
		return v.closeWindowListener;
	}

	public static OnPageFinishedListener getPageFinishedListener(CustomWebView v) {
		return v.pageFinishedListener;
	}

	public static PageStartedListener getPageStartedListener(CustomWebView v) {
		return v.pageStartedListener;
	}

	public static OnUrlOverrideListener getUrlOverrideListener(CustomWebView v) {
		return v.urlOverrideListener;
	}

	public static OnDownloadStartListener getDownloadStartListener(CustomWebView v) {
		return v.downloadStartListener;
	}

	public static NotificationManager getNotificationManager(CustomWebView v) {
        return v.notificationManager;
    }

    public static Handler getMessageHandler(CustomWebView v) {
        return v.messageHandler;
    }

    public static Random getRandom(CustomWebView v) {
	    return v.random;
	}
	
	public static HashMap getDownloadTasks(CustomWebView v) {
        return v.downloadTasks;
    }
	
	public static DownloadCompleteListener getProgressListener(CustomWebView v) {
        return v.progressListener;
    }
	
	private NotificationManager notificationManager;
	/**
	 * Builds, but does not post, a notification with a determinate progress bar at 0 of 100 and a
	 * content intent that has no action; showNotification posts it.
	 */
	public static Notification createDownloadNotification(CustomWebView v){
	    Notification notification = new Notification(R.drawable.icon_download, v.getContext().getString(R.string.notificationLabel_download), System.currentTimeMillis());
        notification.contentView = new RemoteViews(v.getContext().getPackageName(), R.layout.notification_download);
        notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
        Intent intent = new Intent();
        notification.contentIntent = PendingIntent.getActivity(v.getContext(), 0, intent, 0);
	    return notification;
	}

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public CustomWebView(Context context) {
		super(context);
		initSettings();
	}

	/**
	 * Called by every constructor; it must run before showDownloadFinished or showNotification,
	 * which rely on random and notificationManager.
	 */
	private void initSettings() {
		random = new Random(System.currentTimeMillis());
		WebSettings settings = getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);//窗口调用
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		// Cached copies are used whenever present, even if expired, so pages can be stale.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		setWebViewClient(viewClient);
		setWebChromeClient(chromeClient);
		setDownloadListener(downloadListener);
		notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE); 
	}

	/**
	 * Returns false when the current page is the one last passed to loadUrl, treating a trailing
	 * slash as equal: with lastUrl "x" and url "x/", the second clause is false, so the back step
	 * is refused. With no recorded address or no current URL, WebView's own answer is used.
	 */
	@Override
	public boolean canGoBack() {
		String url = getUrl();
		if (lastUrl == null || url == null) {
			return super.canGoBack();
		}
		if (!url.equals(lastUrl)
				&& (!url.endsWith("/") || !url.equals(lastUrl + "/"))
				&& (!lastUrl.endsWith("/") || !lastUrl.equals(url + "/"))) {
			return super.canGoBack();
		} else {
			return false;
		}
	}

	@Override
	public void loadUrl(String url) {
		// A NullPointerException from the underlying load is swallowed, and lastUrl is updated
		// anyway.
		try {
			super.loadUrl(url);
		} catch (NullPointerException e) {
		}
		this.lastUrl = url;
	}

	public void setOnPageStartedListener(PageStartedListener l) {
		this.pageStartedListener = l;

	}

	public void setOnPageFinishedListener(OnPageFinishedListener l) {
		this.pageFinishedListener = l;
	}

	public void setShouldOverrideUrlLoading(OnUrlOverrideListener l) {
		this.urlOverrideListener = l;
	}
	
	public void setOnCloseWindowListener(OnCloseWindowListener l){
		this.closeWindowListener = l;
		
	}
	
	public void setOnJsAlertListener(JsAlertListener l){
		this.jsAlertListener = l;
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;
		// Back is consumed only when canGoBack allows a step; otherwise the key gets the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && canGoBack()){
			goBack();
			value = true;
		}else{
			value = super.onKeyDown(keyCode, event);			
		}
		return value;
	}
	
	/**
	 * reset
	 */
	public final void reset(){
		// Also clears lastUrl, so canGoBack falls back to WebView's own history check.
		stopLoading();
		clearSslPreferences();
		clearCache(true);
		clearFormData();
		clearHistory();
		clearView();
		setVisibility(View.GONE);
		 lastUrl = null;
	}
	

    public void setWebViewScale(int scale) {
        setInitialScale(scale);
    }
    
    public void setOnDownLoadStartListener(OnDownloadStartListener l){
    	downloadStartListener = l;
    }
    
    public static String getDownloadDir(){
        return DOWNLOAD_DIR;
    }
    
    /**
     * Resolved once when the class initializes; it ends with a separator, so getDownloadDir() +
     * filename names a file inside the folder.
     */
    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SampleApp" + File.separatorChar;
    
    public final void showNotification(int id, Notification notification){
        notificationManager.notify(id, notification);
    }
}
