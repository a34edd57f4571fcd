/*
 * Coordinates channel ad loading through one lazily created shared instance that holds the channel
 * id, timestamps, the loader and the broadcast receiver. refreshAdvert either stamps the load time
 * or stamps the request time and starts a report task. scheduleAlarm arms or cancels a broadcast
 * alarm, and unregister tears everything down once.
 */
package galmevel.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import unnamed.AdConfigManager;
import unnamed.AdvertHandler;
import unnamed.AdvertLoadCallback;
import unnamed.FileCacheManager;
import unnamed.FloatingAd;
import unnamed.NetworkManager;
import unnamed.ThirdPartyClickReportTask;
import unnamed.VideoAdController;

/**
 * 广告控制器
 */
public final class ChannelAdvertController {
	public Context context;
	private static ChannelAdvertController instance;
	public int dispatchState = 0;
	public int channelId = 0;
	public long lastLoadTime = 0;
	public long lastRequestTime = 0;
	private boolean advertEnabled = true;
	public boolean paused = true;
	public boolean destroyed = false;
	
	public NetworkManager advertSource;
	public FileCacheManager adSettings;
	public FloatingAd adList;
	public Drawable drawable;
	public AdvertLoadCallback channelListener;
	public Handler messageHandler = new AdvertHandler(this);
	public VideoAdController imageLoader;
	public Handler handler;
	public int pendingCount;
	
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	public AdvertDispatcherReceiver dispatcherReceiver;
	
	public ChannelAdvertController(Context param) {
		context = param;
		dispatcherReceiver = new AdvertDispatcherReceiver(this);
		imageLoader = new VideoAdController(context);
	}
	
	/**
	 * 获取实例
	 */
	public static ChannelAdvertController getInstance(Context param) {
		// Created on first call; later calls return that instance and ignore their context.
		if (instance == null) {
			instance = new ChannelAdvertController(param);
		}
		return instance;
	}
	
	//判断频道广告是否开启
	public final boolean checkEnabled() {
		// The result is cached in advertEnabled and depends on channelId being set before the
		// call.
		advertEnabled = AdConfigManager.getInstance().isAdEnabled(context, channelId);
		return advertEnabled;
	}
	
	/**
	 * 刷新广告列表
	 */
	public final void refreshAdvert(boolean message) {
		// True only records the load time; false records the request time and also runs the report
		// task.
		if (message) {
			lastLoadTime = System.currentTimeMillis();
		} else {
			lastRequestTime = System.currentTimeMillis();
			new ThirdPartyClickReportTask(this, (byte) 0).execute(new Void[]{});
		}
	}
	
	public final void scheduleAlarm(boolean param) {
		if (param) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The first broadcast fires 10 seconds after scheduling.
			AdvertFetchIntent intent = new AdvertFetchIntent(this, "getstandingfloatadvert");
			alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 10 * 1000,
					0, alarmIntent);
		} else if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}
	}
	
	public final void unregister() {
		// The destroyed flag makes repeat calls do nothing, so the receiver is unregistered at
		// most once.
		if (!destroyed) {
			scheduleAlarm(false);
			paused = true;
			destroyed = true;
			
			context.unregisterReceiver(dispatcherReceiver);
		}
	}
}
