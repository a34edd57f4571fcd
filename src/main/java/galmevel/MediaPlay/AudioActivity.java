/*
 * Shows a full-screen audio player for one channel and keeps playback in AudioService. onCreate
 * reads the launch extras into a VideoInfo, starts and binds the service, listens for the
 * "galmevel.Media.AudioEngine" broadcast and builds the AudioControlPanel that draws the UI.
 * playerService and url arrive through the static setters. onResume then asks the service to play
 * url. onStop posts an ongoing notification that reopens this activity. execute, registered as the
 * panel's exit listener, stops the service and finishes.
 */
package galmevel.MediaPlay;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import unnamed.ActionListener;
import unnamed.ActionReceiver;
import unnamed.AnalyticsReporter;
import unnamed.AudioControlPanel;
import unnamed.IAudioService;
import unnamed.AudioServiceConnection;
import unnamed.RequestState;
import unnamed.PostResultCallback;
import unnamed.UiMessageListener;
import unnamed.VideoInfo;

public class AudioActivity extends Activity implements ActionListener
{
	/**
	 * Static accessors give helper classes access to private state; each setter returns the value
	 * it stored.
	 */
	public static int setReferrer(AudioActivity activity, int referrer)
	{
		activity.referrer = referrer;
		return referrer;
	}

	public static IAudioService getPlayerService(AudioActivity activity)
	{
		return activity.playerService;
	}

	public static IAudioService setPlayerService(AudioActivity activity, IAudioService service)
	{
		activity.playerService = service;
		return service;
	}

	public static String setUrl(AudioActivity activity, String url)
	{
		activity.url = url;
		return url;
	}

	RelativeLayout				layout;
	/**
	 * The same id is used to post and to cancel, so onResume and execute remove the notification
	 * that onStop posted.
	 */
	public static final int		NOTIFY_ME_ID	= 1337;
	public static boolean		autoPlay		= true;

	private AudioControlPanel	controller;
	public GalmevelApplication	app;

	public static String getUrl(AudioActivity activity)
	{
		return activity.url;
	}

	public static int getMediaType(AudioActivity activity)
	{
		return activity.mediaType;
	}

	public static VideoInfo getChannelInfo(AudioActivity activity)
	{
		return activity.channelInfo;
	}

	/**
	 * Set by execute and cleared by onResume; other code reads it through isStopRequested.
	 */
	private boolean							stopRequested;

	private VideoInfo						channelInfo;
	private String							url;
	private int								mediaType;
	private IAudioService					playerService;
	private ServiceConnection				serviceConnection	= new AudioServiceConnection(this);
	private BroadcastReceiver				receiver			= new ActionReceiver(this);
	private PostResultCallback		callback			= new UiMessageListener(this);
	private int								referrer;
	private Intent							serviceIntent;
	private AnalyticsReporter	tracker;
	/**
	 * True from onResume until execute; onStop posts the notification only while it is true, so
	 * exiting through execute leaves no notification behind.
	 */
	private boolean							resumed;

	public static AudioControlPanel getController(AudioActivity activity)
	{
		return activity.controller;
	}
	@Override 
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		// 隐藏Title区域
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 隐藏状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();

		layout = new RelativeLayout(this);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		if (intent != null)
		{
			channelInfo = new VideoInfo();
			// Defaults to 3 when the extra is missing, the same value as DPlayer.VOD_AUDIO.
			mediaType = intent.getIntExtra("media_type", 3);
			referrer = intent.getIntExtra("referrer", 0);

			channelInfo.mediaInfo.url = intent.getStringExtra("URL");
			// rating is filled from the "referrer" extra, the same value stored in referrer.
			channelInfo.rating = intent.getIntExtra("referrer", 0);
			channelInfo.logoUrl = intent.getStringExtra("channel_name");
			channelInfo.tag = intent.getStringExtra("channel_video_list");
			channelInfo.index = intent.getIntExtra("channel_id", -1);
			channelInfo.playType = intent.getIntExtra("channel_type", -1);
			channelInfo.fps = intent.getIntExtra("channel_cpid", -1);
			channelInfo.actors = intent.getStringExtra("channel_cpname");
			channelInfo.backupUrl = intent.getStringExtra("channel_epg_date");
		}

		// Starting the service before binding keeps it alive after onDestroy unbinds; it ends only
		// when execute calls stopService.
		serviceIntent = new Intent(this, AudioService.class);
		// AudioService.onStart reads this extra back into its own referrer.
		serviceIntent.putExtra("referrer", referrer);
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// The service registers a receiver for this same action, so one broadcast reaches both.
		registerReceiver(receiver, new IntentFilter("galmevel.Media.AudioEngine"));

		app = (GalmevelApplication) getApplication();

		// If there is no application object, analytics and tracker stay null and the panel is
		// still built.
		GoogleAnalyticsTracker analytics = null;
		if (app != null)
		{
			analytics = app.getAnalyticsTracker();
			tracker = app.getDataManager();
		}
		// channelInfo is null here when the activity had no intent.
		controller = new AudioControlPanel(channelInfo, this, analytics, mediaType, layout, (GalmevelApplication) getApplication());
		controller.setExitListener(this);
		controller.setShareResultListener(callback);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the web panel, the radio layer or the share layer, in that order. Only when
		// none is shown does the default handling run.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(controller.getWebPanel().shown){
				return controller.getWebPanel().onKeyEvent(event);
			}
			if(controller.isRadioShown()){
				// 消去Radio
				controller.setRadioVisible(false);
				return true;
			}
			else if(controller.isShareShown()){
				controller.setShareVisible(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		setResult(Activity.RESULT_OK);
		// Undoes the receiver and binding made in onCreate. The service itself keeps running
		// because it was also started.
		unregisterReceiver(receiver);
		unbindService(serviceConnection);
		if (tracker != null)
		{
			tracker.stopPlay("View");
			RequestState requestState = new RequestState();
			tracker.startPlay(
					((GalmevelApplication) getApplication()).cpList,
					"application", requestState);

		}

		// The web panel is closed before the controller reference is dropped, so nothing later in
		// this activity can reach it.
		if (this.controller != null)
		{
			controller.closeWebPanel();
			this.controller = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// A notification is posted only when the service is bound and the activity has been
		// resumed and not exited.
		if (playerService != null)
		{
			if (resumed)
			{
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Intent notificationIntent = new Intent(this,
						galmevel.MediaPlay.AudioActivity.class);
				notificationIntent.putExtra("URL", url);
				notificationIntent.putExtra("media_type", mediaType);
				notificationIntent.putExtra("is_different_url", false);
				// SINGLE_TOP makes a tap reuse the instance already on top. FLAG_UPDATE_CURRENT
				// swaps the extras into an existing PendingIntent with the same request code.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_default)
						.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.play_radio))
						.setContentIntent(contentIntent).setOngoing(true).setTicker(getString(R.string.tickerText)).build();
				notificationManager.notify(NOTIFY_ME_ID, notification);
			}
		}

		setResult(Activity.RESULT_OK);
		// controller is still set here because onStop runs before onDestroy clears it.
		controller.showControls();
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		resumed = true;
		stopRequested = false;

		// Coming back to the foreground removes the ongoing notification.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFY_ME_ID);

		super.onResume();
		if (controller != null)
		{
			controller.initSeekBar();
			controller.refreshPlayState();
		}

		try
		{
			if (playerService != null)
			{
				// This local tracker shadows the field with a fresh lookup from the application.
				AnalyticsReporter tracker = ((GalmevelApplication) getApplication())
						.getDataManager();
				if (tracker != null)
				{
					tracker.startTime = System.currentTimeMillis();// 记录播放开始时间
				}
				// Playback is requested again on every resume with the current url and mediaType;
				// a RemoteException is only printed.
				playerService.playSource(url, mediaType);
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

	}

	public final boolean isStopRequested()
	{
		return stopRequested;
	}

	@Override
	public final void execute()
	{
		// resumed is cleared first so the onStop that follows finish() posts no notification.
		resumed = false;
		stopRequested = true;
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFY_ME_ID);
		stopService(serviceIntent);
		app.getDeviceInfo().description = null;
		// The audio player no longer holds a stream, so the next start is not refused as busy.
		app.getDeviceInfo().hidden = false;
		finish();
	}

}
