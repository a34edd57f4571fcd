/*
 * Runs audio playback in the background through an AudioEngine created in onCreate and released in
 * onDestroy. Clients that bind get an AudioServiceBinder. A receiver for the
 * "galmevel.Media.AudioEngine" action stays registered while the service is alive. Static
 * accessors expose engine, url and referrer to helper classes.
 */
package galmevel.MediaPlay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.AudioServiceActionReceiver;
import unnamed.AudioEngine;
import unnamed.AudioServiceBinder;
import unnamed.AudioServiceStub;

public class AudioService extends Service
{
	private AudioEngine		engine;

	private AudioServiceStub	binder	= new AudioServiceBinder(this);
	private String	url;
	private int		referrer;
	public static AudioEngine getEngine(AudioService service)
	{
		return service.engine;
	}

	public static String setUrl(AudioService service, String url)
	{
		service.url = url;
		return url;
	}

	public static String getUrl(AudioService service)
	{
		return service.url;
	}

	public static int getReferrer(AudioService service)
	{
		return service.referrer;
	}

	// 注册广播接收器
	BroadcastReceiver receiver = new AudioServiceActionReceiver(this);

	// Service生命周期-创建服务(启动服务 调用与用户交互 )
	@Override
	public void onCreate()
	{
		super.onCreate();
		engine = new AudioEngine(this);
		registerReceiver(receiver, new IntentFilter("galmevel.Media.AudioEngine"));
	}

	// Service生命周期-销毁服务(停止服务调用)
	@Override
	public void onDestroy()
	{
		if (engine != null)
		{
			// keepPaused is set to true before release; onBind sets it back to false.
			engine.setKeepPaused(true);
			engine.release();
		}
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 服务已经开始
	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		if (intent != null)
		{
			// A null intent sets referrer to 0.
			this.referrer = intent.getIntExtra("referrer", 0);
		}
		else
		{
			this.referrer = 0;
		}
	}

	// Service生命周期-当有用户绑定时调用 返回该服务的控制器
	@Override
	public IBinder onBind(Intent t)
	{
		// Every bind clears keepPaused before returning the shared binder.
		engine.setKeepPaused(false);
		return binder;
	}
}
