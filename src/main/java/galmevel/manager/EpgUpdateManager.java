/*
 * Holds the EPG JSON data and requests its reload by sending message 1 to its handler. getEpgData
 * treats the data as stale when none is held, or when more than twenty minutes passed since the
 * previous call. In that case it clears the data and requests a reload, so that call returns a
 * weak reference to null. setAutoRefresh schedules a repeating alarm broadcast with the action
 * "refreshEpgObj", which the receiver registered in the constructor turns into the same message 1.
 */
package galmevel.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import galmevel.player.camera.GalmevelApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.EpgCallback;
import unnamed.EpgUpdateHandler;
import unnamed.NetworkManager;

public final class EpgUpdateManager {
	/**
	 * 300,000 ms, five minutes: the default period of the repeating alarm.
	 */
	public static final int EPG_AUTO_REFRESH_INTERVAL=300000;
	/**
	 * 1,200,000 ms, twenty minutes: the longest gap between getEpgData calls before the data
	 * counts as stale.
	 */
	private static final int ANALYTICS_REFRESH_INTERVAL=1200000;
	
	public Handler handler = new EpgUpdateHandler(this);
		
	public NetworkManager loader; 
	public int refreshInterval=EPG_AUTO_REFRESH_INTERVAL;
	public long lastRequestTime=0;
	public long lastFetchTime;
	public boolean refreshing;
	public boolean ready;
	public JSONObject epgData; 
	public int deviceType;
	private Context context; 
	private AlarmManager alarmManager;
	private DispatcherReceiver receiver;
	public PendingIntent refreshIntent;
	public ArrayList listeners;
	public ArrayList pendingItems;
	
	
	public EpgUpdateManager(Context context){
		this.context=context;
		// The context's application context must be a GalmevelApplication, or this cast fails.
		deviceType=((GalmevelApplication)context.getApplicationContext()).getDeviceInfo().type;

		receiver= new DispatcherReceiver(this);
		context.registerReceiver(receiver, new IntentFilter("refreshEpgObj"));
		ready=true;
		
	}
	
	
	public final WeakReference getEpgData(){
		boolean needUpdate=false;
		long currentTime = System.currentTimeMillis();
		// && binds before ||, so the age test applies only after a first call; with
		// lastRequestTime 1,000,000 and now 2,300,000 the gap of 1,300,000 exceeds the limit.
		// lastRequestTime is updated on every call, so the gap is measured between calls, not from
		// the last fetch.
		if(epgData==null || lastRequestTime>0 && currentTime-lastRequestTime>ANALYTICS_REFRESH_INTERVAL){
			needUpdate=true;
		}
		if(needUpdate){
			if(pendingItems==null){
				pendingItems = new ArrayList();
			}
			ready=false;
			handler.sendEmptyMessage(1);
			epgData=null;
		}
		lastRequestTime=currentTime;
		return new WeakReference(epgData);
		
	}
	
	public final boolean addListener(EpgCallback listener){
		if(listeners==null){
			listeners = new ArrayList();
		}
		// Duplicates are allowed; the same listener can be added twice.
		return listeners.add(listener);
			
	}
	
	public final boolean removeListener(EpgCallback listener){
		boolean needRemove = false;
		if(listeners!=null){
			int i=0;
			while(i<listeners.size()){
				// Compares by identity and removes only the first match.
				if(listeners.get(i)==listener){
					listeners.remove(i);
					needRemove = true;
					break;
				}
				i++;
			}
		}
		return needRemove;
		
	}
	// Start or cancel the auto-refresh task.
	public final void setAutoRefresh(boolean start){
		if (start) {
			alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);		
			
			EpgRefreshIntent epgReserveIntent = new EpgRefreshIntent(this, "refreshEpgObj");
			
			refreshIntent = PendingIntent.getBroadcast(context, 0, epgReserveIntent, 0);
			// The first broadcast fires now and then repeats every refreshInterval; RTC alarms do
			// not wake the device, and a change to refreshInterval applies only on the next start.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), refreshInterval, refreshIntent);
		}else{
			// Cancelling works only after a start on this same instance has set both fields.
			if (alarmManager!=null && refreshIntent!=null) {
				alarmManager.cancel(refreshIntent);
			}
		}
	}
	
	
	/**
	 * Receives the "refreshEpgObj" alarm broadcast and asks the handler for a refresh (message 1).
	 */
	static final class DispatcherReceiver extends BroadcastReceiver {
		final EpgUpdateManager manager;

		DispatcherReceiver(EpgUpdateManager manager) {
			this.manager = manager;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			manager.handler.sendEmptyMessage(1);
		}
	}
}
