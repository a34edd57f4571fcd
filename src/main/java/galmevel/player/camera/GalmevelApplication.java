/*
 * Holds process-wide shared state: lazily built managers for EPG updates, network loading, file
 * caching, reservations and statistics, plus cached device data and the EPG and channel lists.
 * retain and release count active users. Each release clears EPG and list state, and the release
 * that brings the count to zero also stops the EPG update manager and the loader, deletes cached
 * files and closes the stores. loadListData enqueues the channel-list request and queues the
 * caller's callback, which dispatchListCallbacksOf later calls once setListDataOf has stored the
 * list. The EPG update manager and the file cache both use the one NetworkManager from
 * getEpgLoader.
 */
package galmevel.player.camera;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import galmevel.manager.EpgUpdateManager;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AdConfigManager;
import unnamed.AnalyticsReporter;
import unnamed.AppDataCallback;
import unnamed.ListPairCallback;
import unnamed.LoadRequest;
import unnamed.CloudSync;
import unnamed.HomeConfig;
import unnamed.DeviceInfo;
import unnamed.FileCacheManager;
import unnamed.FileUtils;
import unnamed.InitThread;
import unnamed.ItemCache;
import unnamed.ListCallback;
import unnamed.NetworkRequest;
import unnamed.NetworkManager;
import unnamed.ReserveManager;
import unnamed.TipPopupManager;
import unnamed.UrlConfig;
import unnamed.DbOperator;

public class GalmevelApplication extends Application {
	
	public String cpList; 
	public String userAgent;
	private JSONObject epgJson = null;
	private EpgUpdateManager epgUpdateManager;
	private FileCacheManager requestQueue;
	private DbOperator settings = DbOperator.getInstance();
	private AdConfigManager preferences = AdConfigManager.getInstance();
	private ArrayList pendingCallbacks;
	private ArrayList channelList = null;
	private ArrayList listData = null;
	private NetworkManager epgLoader;
	private AnalyticsReporter dataManager;
	private HomeConfig deviceInfo;
	private DeviceInfo systemInfo;
	private GoogleAnalyticsTracker analyticsTracker;
	private ReserveManager reserveManager;
	private ItemCache itemCache;
	private TipPopupManager statsCollector;
	private int launchCount=0;
	private int activeCount=0;
	public boolean loading = false;
	
	@Override
	public void onCreate() {
		super.onCreate();
		dataManager = new AnalyticsReporter(this);
		cpList = "Cp_List";
		UrlConfig.getInstance().init(getApplicationContext());
	}
	
	/**
	 * Read from a temporary WebView's default settings on the first call and cached after that.
	 */
	public final String getUserAgent(){
		if(userAgent==null){
			WebView wv=new WebView(this);
			WebSettings ws=wv.getSettings();
			userAgent=ws.getUserAgentString();
		}
		return userAgent;
	}
	
	public final HomeConfig getDeviceInfo(){
		if(deviceInfo==null){
			if(deviceInfo==null){
				deviceInfo= new HomeConfig();
			}
			try{
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				// versionName goes to pageUrl and the package name to imageUrl; the type is parsed
				// from a string resource, so a non-numeric value throws NumberFormatException.
				deviceInfo.pageUrl=info.versionName;
				String deviceType = getString(R.string.deviceType);
				deviceInfo.type=Integer.parseInt(deviceType);
				deviceInfo.imageUrl=getPackageName();
			}catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
		}
		return deviceInfo;
	}
	
	
	public final  DeviceInfo getSystemInfo(){
		if(systemInfo==null){
			if(systemInfo==null){
				systemInfo= new DeviceInfo();
			}
				
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(displayMetrics);
			
			int screenWidth = displayMetrics.widthPixels;
	        int screenHeight = displayMetrics.heightPixels;
	        float xdpi = displayMetrics.density;
	        int dpi =displayMetrics.densityDpi;
	        
	        // Height comes first: a 480 by 800 portrait screen gives "800x480".
	        systemInfo.resolution=screenHeight+"x"+screenWidth;
	        // Tier "3" starts at 153,600 pixels: 480x320 gives exactly 153,600 and tier "3", while
	        // 320x240 gives 76,800 and tier "2".
	        if(screenWidth*screenHeight>=76800*2){
	        	systemInfo.screenTier="3";
	        }else{
	        	systemInfo.screenTier="2";
	        }
			   systemInfo.width=screenWidth;
			   systemInfo.height=screenHeight;
			   systemInfo.manufacturer=Build.MANUFACTURER;
			   systemInfo.osVersion=Build.VERSION.RELEASE;
			   systemInfo.model=Build.MODEL;
			   systemInfo.deviceId=CloudSync.getDeviceId(this);
			   // release can set dataManager to null, so it is recreated before the second id is
			   // read.
			   if(dataManager==null) dataManager = new AnalyticsReporter(this);
			   systemInfo.deviceKey=AnalyticsReporter.getDeviceId2(this);
		}
		return systemInfo;
	}
	
	public final DbOperator getSettings() {
		return settings;
	}
	public final AdConfigManager getPreferences() {
		return preferences;
	}
	public final AnalyticsReporter getDataManager(){
		if(dataManager==null){
			dataManager = new AnalyticsReporter(this);
		}
		return dataManager;
		
	}
	public final GoogleAnalyticsTracker getAnalyticsTracker(){
		if(analyticsTracker==null){
			analyticsTracker=GoogleAnalyticsTracker.getInstance();
		}
		return analyticsTracker;
	}
	
	public final JSONObject getEpgJson() {
		return epgJson;
	}
	
	public static JSONObject getEpgJsonOf(GalmevelApplication application){
		return application.epgJson;
	}
	
	/**
	 * Stores the JSON and returns it.
	 */
	public static JSONObject setEpgJsonOf(GalmevelApplication application,JSONObject json){
		application.epgJson=json;
		return application.epgJson;
	}
	
	public static void setListDataOf(GalmevelApplication application,ArrayList array){
		application.setListData(array);
	}
	
	public static void dispatchListCallbacksOf(GalmevelApplication application){
		application.dispatchListCallbacks();
	}
	
	private synchronized void setListData(ArrayList array) {
		this.listData=array;
	}
	
	public final void setChannelList(ArrayList list){
		channelList=list;
	}
	
	public final ArrayList getChannelList(){
		return channelList;
	}

	
	public final EpgUpdateManager getEpgUpdateManager() {
		if (epgUpdateManager == null) {
			// The new manager is connected to the shared loader right after construction.
			epgUpdateManager = new EpgUpdateManager(this);
			epgUpdateManager.loader = getEpgLoader();
		}
		return epgUpdateManager;
	}

	public final NetworkManager getEpgLoader(){
		if(epgLoader==null){
			epgLoader = new NetworkManager(this);
			// Started once, when the loader is first created.
			epgLoader.start();
		}
		return epgLoader;
	}

	public final ReserveManager getReserveManager(){
		if(reserveManager==null){
			reserveManager = new ReserveManager();
			reserveManager.context = this;
			reserveManager.app = (GalmevelApplication)reserveManager.context.getApplicationContext();
			reserveManager.reserveStore =reserveManager.app.settings;
			reserveManager.analytics =reserveManager.app.getDataManager();	
		}
		return reserveManager;
		
	}
	
	public final ItemCache getItemCache(){
		if(itemCache==null){
			itemCache = new ItemCache();
		}
		return itemCache;
	}
	
	public final TipPopupManager getStatsCollector() {
		if(statsCollector==null) statsCollector = new TipPopupManager();
		return statsCollector;
	}
	
	public final FileCacheManager getRequestQueue(){
		if(requestQueue==null){
			requestQueue = new FileCacheManager(this);
			requestQueue.requestQueue=getEpgLoader();
		}
		return requestQueue;
	}

	public final synchronized void retain() {
		// activeCount counts retain calls not yet matched by release; the loader is recreated here
		// if the last release dropped it.
		activeCount++;
		if(epgLoader==null) epgLoader = new NetworkManager(this);
		epgLoader.start();
	}
	
	public final void loadEpg(Handler handler){
		if (epgJson == null) {
			// Without cached EPG JSON an InitThread loads it; otherwise the handler gets message
			// -10 at once.
			new InitThread(this, handler).start();
		}else{
			handler.sendEmptyMessage(-10);
		}
	}
	
	public final synchronized void release() {
		activeCount--;
		// The EPG state is reset on every release; the analytics state only on the last.
		epgJson = null;
		UrlConfig.getInstance().reset();
		if (dataManager != null && activeCount == 0) {
			if (dataManager.playSessions != null) {
				dataManager.playSessions.clear();
			}
			dataManager.playCount = 0;
			if (dataManager.taskQueue != null) {
				dataManager.taskQueue.shutdown();
			}
			dataManager = null;
		}
		if(deviceInfo!=null){
			deviceInfo.hidden=false;
			deviceInfo.epg=null;
		}
		// the last user is gone: shut down the shared managers
		if(activeCount==0 ){
			if(epgUpdateManager!=null){
				Log.w("EpgUpdateManager", "stop epg auto update");
				// Pending refresh messages are removed and the alarm is cancelled before the
				// manager is reset and dropped; the next getEpgUpdateManager call builds a new
				// one.
				epgUpdateManager.handler.removeMessages(1);
				epgUpdateManager.setAutoRefresh(false);
				epgUpdateManager.lastFetchTime = 0L;
				epgUpdateManager.epgData = null;
				epgUpdateManager.ready = true;
				if (epgUpdateManager.listeners != null) {
					epgUpdateManager.listeners.clear();
				}
				epgUpdateManager=null;
			}
			if(epgLoader!=null){
				// The loader is torn down while holding its stateLock, and stopped is set first.
				synchronized (epgLoader.stateLock) {
					epgLoader.stopped = true;
					if (epgLoader.dispatcher != null) {
						epgLoader.dispatcher.shutdown();
						epgLoader.dispatcher = null;
					}
					epgLoader.clearQueues();
					if (epgLoader.pendingRequests != null) {
						epgLoader.pendingRequests.clear();
					}
					epgLoader.currentRequest = null;
					epgLoader.transport.listener = null;
				}
				epgLoader=null;
			}
			if(requestQueue!=null){
				// drop the cached ad and channel files
				FileUtils.deleteDirectory(requestQueue.context.getCacheDir().getAbsolutePath() + "/ad/");
				DbOperator.getInstance().isTableEmpty();
				FileUtils.deleteDirectory(requestQueue.context.getCacheDir().getAbsolutePath() + "/xml/cnl/");
				requestQueue=null;
			}
			// settings and preferences are closed but their references are kept, so getSettings
			// and getPreferences still return them.
			if(settings!=null){
				settings.close();
			}
			if(preferences!=null){
				preferences.close();
			}
			if(analyticsTracker!=null){
				analyticsTracker.d();
			}
			analyticsTracker=null;
			reserveManager=null;
		}
		// List data and the statistics collector are cleared on every release, not only the last
		// one.
		if(listData!=null){
			listData.clear();
			listData=null;
		}
		if(statsCollector!=null){
			statsCollector.release();
			statsCollector = null;
		}
	}
	
	private synchronized void dispatchListCallbacks() {
		// Callbacks wait until both the queue and the list exist; each receives the same list, and
		// the queue is then emptied so no callback runs twice.
		if(pendingCallbacks!=null&&listData!=null){
			int i=0;
			while(i<pendingCallbacks.size()){
				ListCallback listener = (ListCallback) pendingCallbacks.get(i);
				listener.onList(listData);
				i++;
			}
			pendingCallbacks.clear();
		}
	}

	public final int nextLaunchId(){
		// Returns the count before incrementing: 0 on the first call, then 1, 2 and so on.
		return launchCount++;
	}

	/**
	 * Field initialisers run during construction, so this callback exists before loadListData
	 * first uses it.
	 */
	private ListPairCallback loadListener = new AppDataCallback(this);

	public final synchronized ArrayList loadListData(ListCallback listener) {
		// Each call made while listData is null clears the loader's queues and enqueues a new
		// request; once the list exists it is returned directly, and the callback is neither
		// stored nor called.
		if(listData==null){
			getEpgLoader().clearQueues();
			FileCacheManager fileCache = getRequestQueue();
			ListPairCallback arrayCallback = loadListener;
			LoadRequest requestInfo = new LoadRequest();
			requestInfo.listener = arrayCallback;
			NetworkRequest request = new NetworkRequest(16,UrlConfig.getInstance().getAllChannelUrl(),fileCache.loadListener);
			request.payload=requestInfo;
			// fileCache.requestQueue is the loader from getEpgLoader, set in getRequestQueue.
			fileCache.requestQueue.enqueue(request);
			if(pendingCallbacks==null){
				pendingCallbacks = new ArrayList();
			}
			if(listener!=null){
				pendingCallbacks.add(listener);
			}
		}
		// Returns null while the list is loading; in that case callers receive the list through
		// their callback.
		return listData;
	}

}
