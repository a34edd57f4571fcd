/*
 * Plays one video stream full screen, taking its URL and channel details either from the intent's
 * data URI or from a set of named extras, and choosing hardware decoding when the native libraries
 * are ready and the device qualifies. setUpLayout builds a black root layout holding a
 * VideoEngine, a NonPlayController for loading progress, an AdImageView and a VideoPlayerView, and
 * registers this activity as the engine's ready, buffering, error and playback listener. Helper
 * listener, receiver and handler classes reach private state only through the static accessors
 * below. Lifecycle methods save and restore the music stream volume, store the playback position
 * for media type 4, post an ongoing notification when the activity stops without finishing, and
 * report play events through AnalyticsReporter.
 */
package galmevel.MediaPlay;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import galmevel.ad.AdImageView;
import galmevel.ad.ChannelAdvertController;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import unnamed.PlaybackCallback;
import unnamed.VideoEngine;
import unnamed.BufferingListener;
import unnamed.ErrorListener;
import unnamed.PlaybackListener;
import unnamed.ReadyListener;
import unnamed.ShareResultListener;
import unnamed.VideoHandler;
import unnamed.ImageDataReceiver;
import unnamed.DrawableLoadListener;
import unnamed.ControlClickListener;
import unnamed.AdActionListener;
import unnamed.ActivityListener;
import unnamed.HomeScreenReceiver;
import unnamed.ActionTypeReceiver;
import unnamed.FinishClickListener;
import unnamed.DismissClickListener;
import unnamed.CloseDialogListener;
import unnamed.NetworkChangeReceiver;
import unnamed.ViewResetTask;
import unnamed.VideoPlayerView;
import unnamed.OnAdActionListener;
import unnamed.ActivityCallback;
import unnamed.AdConfigManager;
import unnamed.AdInfo;
import unnamed.ImageAd;
import unnamed.VideoAdInfo;
import unnamed.FloatingAd;
import unnamed.ContentAd;
import unnamed.AdParser;
import unnamed.RequestState;
import unnamed.AnalyticsReporter;
import unnamed.MessageDialog;
import unnamed.DataCallback;
import unnamed.LibUpdater;
import unnamed.CpuArchUtil;
import unnamed.VideoInfo;
import unnamed.Record;
import unnamed.DrawableCallback;
import unnamed.PostResultCallback;
import unnamed.VideoAdController;
import unnamed.AdCheckCallback;

/**
 * The engine callbacks below reach this instance because setUpLayout registers it as the
 * VideoEngine's buffering, error, playback and ready listener and as the VideoPlayerView's
 * callback.
 */
public class VideoActivity extends Activity implements PlaybackCallback,
		BufferingListener, ErrorListener, PlaybackListener, ReadyListener {

	/**
	 * Set once the activity is leaving, whether by the back key, completion, onFinish, onDestroy
	 * or a fatal error; while true, onStop posts no notification and onError shows no dialog.
	 */
	private boolean finishing = false;
	/**
	 * Set in onResume and consumed in the next onPause, so a ViewResetTask starts at most once per
	 * resumed period; a resume that stops at the keyguard leaves it unset.
	 */
	private boolean needsRefresh = false;
	private boolean paused = false;
	private GalmevelApplication app;
	/**
	 * Music stream volume captured in onCreate, onPause and on each volume key before any change;
	 * onStop writes it back while restoreVolume is true, undoing the mute applied in onReady.
	 */
	private int savedVolume;
	/**
	 * True once the two engine broadcast receivers are registered in onCreate; helpers read it
	 * through isListening and reset it through clearListening.
	 */
	private boolean listening = false;
	private RelativeLayout rootLayout;
	private Record playerEngine;
	private boolean ready;
	private AdInfo currentItem;
	private AdImageView adView;
	private ImageAd adData;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Becomes true only in onReady and is cleared on each onResume, so onDestroy sends its network
	 * report only when the stream reached the ready state.
	 */
	private boolean channelPlayed;
	private VideoInfo channelInfo;
	private NonPlayController controller;
	private int mediaType;
	/**
	 * hardwareDecode is the wanted mode and lastHardwareDecode the mode the current views were
	 * built with; setUpLayout rebuilds everything whenever the two differ, as after onError
	 * switches to software decoding.
	 */
	private boolean hardwareDecode = false;
	private boolean lastHardwareDecode = false;
	/**
	 * Replaced by the second entry of CpuArchUtil.getLibFileNames() when hardware decoding is
	 * chosen, and sent with every play error report as the reference.
	 */
	private String libraryName = "libDmplayer.so";
	private boolean shouldShowAd = true;
	/**
	 * Overlay content mode: 1 makes showOverlay append the channel index to the text, any other
	 * value makes it reset the overlay layout; showTextAd sets 4.
	 */
	private int loadState;
	/**
	 * Set only in the extras branch of onCreate, so a stream opened from a data URI leaves it null
	 * and skips the statistics calls in onReady, onError and onDestroy.
	 */
	private AnalyticsReporter statsTracker;
	private int referrer;
	/**
	 * Shared monitor handed to helper classes through getLock; nothing in this class synchronizes
	 * on it.
	 */
	private Object lock = new Object();
	public static boolean running = true;
	/**
	 * Reset to false at the end of onDestroy; while false, onDestroy sets the app's device info
	 * hidden flag to false.
	 */
	public boolean keepAlive = false;
	private NetworkChangeReceiver networkReceiver;
	private VideoEngine videoView;
	private VideoAdController infoOverlay = null;

	public static final int REFRESH = 65536;
	public static final int RESTART = 1009;
	public static final int PAUSE = 10008;

	/**
	 * Id of the ongoing notification posted by onStop and cancelled in onDestroy, so both calls
	 * must use the same value.
	 */
	public static final int NOTIFY_ME_ID = 1336;

	/**
	 * Used only by the back key while the overlay is visible, with the overlay's view passed as
	 * the clicked view.
	 */
	private View.OnClickListener backListener = new ControlClickListener(this);

	OnAdActionListener adClickListener = new AdActionListener(this);
	ActivityCallback adCloseListener = new ActivityListener(this);

	private int playMode;
	private VideoPlayerView playController;
	/**
	 * Limits the back-key toast shown while the engine is in state 1 to one per ready cycle;
	 * onReady re-arms it.
	 */
	private boolean showHint = true;

	BroadcastReceiver videoEngineReceiver = new HomeScreenReceiver(this);
	BroadcastReceiver audioEngineReceiver = new ActionTypeReceiver(this);
	/**
	 * Cleared through disableVolumeRestore and set again in onReady; while false, onStop leaves
	 * the current volume instead of restoring savedVolume.
	 */
	private boolean restoreVolume = true;
	private View.OnClickListener backButtonListener = new FinishClickListener(this);
	private PostResultCallback playbackListener = new ShareResultListener(this);
	/**
	 * Every delayed and immediate message sent below goes through this handler; onDestroy removes
	 * all its callbacks and messages first.
	 */
	private Handler handler = new VideoHandler(this);
	private DataCallback statusListener = new ImageDataReceiver(this);
	private DrawableCallback eventListener = new DrawableLoadListener(this);

	// Accessors used by the listener, receiver and handler classes.

	public static boolean isListening(VideoActivity activity) {
		return activity.listening;
	}

	public static boolean clearListening(VideoActivity activity) {
		activity.listening = false;
		return false;
	}

	public static Object getLock(VideoActivity activity) {
		return activity.lock;
	}

	public static Record getPlayerEngine(VideoActivity activity) {
		return activity.playerEngine;
	}

	public static DrawableCallback getEventListener(VideoActivity activity) {
		return activity.eventListener;
	}

	/**
	 * Like the other setters here, returns the value it stored so a caller can assign and use it
	 * in one expression.
	 */
	public static int setLoadState(VideoActivity activity, int loadState) {
		activity.loadState = loadState;
		return loadState;
	}

	public static AdInfo setCurrentItem(VideoActivity activity, AdInfo item) {
		activity.currentItem = item;
		return item;
	}

	public static Record setPlayerEngine(VideoActivity activity,
			Record engine) {
		activity.playerEngine = engine;
		return engine;
	}

	public static void dismissOverlay(VideoActivity activity) {
		activity.dismissOverlayInstance();
	}

	public static void showOverlay(VideoActivity activity, String text) {
		activity.showOverlay(text);
	}

	/**
	 * Resumes the play controller only when the ad view reports that it actually appeared.
	 */
	public static boolean showImageAd(VideoActivity activity, ImageAd data) {
		activity.adView.setAdData(data);
		boolean shown = activity.adView.show();
		if (shown) {
			activity.playController.onResume();
		}
		return shown;
	}

	public static boolean setReady(VideoActivity activity, boolean ready) {
		activity.ready = ready;
		return ready;
	}

	public static int setSavedVolume(VideoActivity activity, int volume) {
		activity.savedVolume = volume;
		return volume;
	}

	public static NonPlayController getController(VideoActivity activity) {
		return activity.controller;
	}

	public static ImageAd setAdData(VideoActivity activity, ImageAd data) {
		activity.adData = data;
		return data;
	}

	/**
	 * Setting loadState to 4 first makes showOverlay take the reset-layout path instead of
	 * appending the channel index; visibility is read back afterwards because showOverlay returns
	 * silently on blank text or an overlay already showing.
	 */
	public static boolean showTextAd(VideoActivity activity, AdInfo item) {
		activity.loadState = 4;
		activity.showOverlay(item.text);
		boolean shown = activity.isOverlayVisible();
		if (shown) {
			activity.playController.onResume();
		}
		return shown;
	}

	public static boolean setPaused(VideoActivity activity, boolean paused) {
		activity.paused = paused;
		return paused;
	}

	public static int setReferrer(VideoActivity activity, int referrer) {
		activity.referrer = referrer;
		return referrer;
	}

	public static AdImageView getAdView(VideoActivity activity) {
		return activity.adView;
	}

	public static VideoPlayerView getPlayController(VideoActivity activity) {
		return activity.playController;
	}

	public static boolean isReady(VideoActivity activity) {
		return activity.ready;
	}

	public static Handler getHandler(VideoActivity activity) {
		return activity.handler;
	}

	public static VideoAdController getInfoOverlay(VideoActivity activity) {
		return activity.infoOverlay;
	}

	public static RelativeLayout getRootLayout(VideoActivity activity) {
		return activity.rootLayout;
	}

	public static GalmevelApplication getApp(VideoActivity activity) {
		return activity.app;
	}

	public static VideoInfo getChannelInfo(VideoActivity activity) {
		return activity.channelInfo;
	}

	public static boolean isPaused(VideoActivity activity) {
		return activity.paused;
	}

	public static boolean markFinishing(VideoActivity activity) {
		activity.finishing = true;
		return true;
	}

	public static AnalyticsReporter getStatsTracker(VideoActivity activity) {
		return activity.statsTracker;
	}

	public static VideoEngine getVideoView(VideoActivity activity) {
		return activity.videoView;
	}

	public static boolean isClosing(VideoActivity activity) {
		return activity.finishing;
	}

	/**
	 * Builds the player layout, or rebuilds it when the decode mode changed.
	 */
	public static void setUpLayout(VideoActivity activity) {
		// Runs on the first call, when no layout exists, and again only after the decode mode
		// changed; a repeated call with the same mode keeps every existing view.
		if (activity.rootLayout == null
				|| activity.lastHardwareDecode != activity.hardwareDecode) {
			// Records the mode the new views are built with so the next call does not rebuild
			// again.
			activity.lastHardwareDecode = activity.hardwareDecode;
			activity.rootLayout = new RelativeLayout(activity);
			activity.rootLayout.setBackgroundColor(0xFF000000);
			// Width and height -1 are MATCH_PARENT, so the black layout fills the window.
			activity.setContentView(activity.rootLayout,
					new ViewGroup.LayoutParams(-1, -1));
			activity.videoView = new VideoEngine(activity, activity.rootLayout);
			activity.videoView.setUseDPlayer(activity.hardwareDecode);
			activity.videoView.setBufferingListener(activity);
			activity.videoView.setErrorListener(activity);
			activity.videoView.setPlaybackListener(activity);
			activity.videoView.setReadyListener(activity);
			// The old controller is released before its replacement is built; without this a
			// rebuild would leave the previous controller unreleased.
			if (activity.controller != null) {
				activity.controller.release();
			}
			activity.controller = new NonPlayController(activity, activity,
					activity.rootLayout, activity.channelInfo);
			activity.controller.setBackButtonListener(activity.backButtonListener);
			activity.adView = new AdImageView(activity);
			activity.adView.setOnAdClickedListener(activity.adClickListener);
			activity.adView.setOnAdClosedListener(activity.adCloseListener);
			// Added full size to the root layout after the VideoEngine and controller are built on
			// it; RelativeLayout draws later children on top.
			activity.rootLayout.addView(activity.adView, -1, -1);
			// A fresh ad view is hidden until an ad is shown.
			activity.refreshAd();
			if (activity.playController != null) {
				activity.playController.destroy();
			}
			// With no application object the player view gets a null tracker instead of failing
			// here.
			GoogleAnalyticsTracker tracker = activity.app != null ? activity.app
					.getAnalyticsTracker() : null;
			activity.getWindow();
			activity.playController = new VideoPlayerView(activity, tracker,
					activity.mediaType, activity.rootLayout, activity.handler,
					activity.channelInfo, activity.app);
			// The play controller drives the same engine instance created above; playbackListener
			// serves both its control and panel hooks.
			activity.playController.setPlayer(activity.videoView);
			activity.playController.setCallback(activity);
			activity.playController.setAdClickListener(activity.adClickListener);
			activity.playController.setControlListener(activity.playbackListener);
			activity.playController.setPanelListener(activity.playbackListener);
		}
	}

	public static int getMediaType(VideoActivity activity) {
		return activity.mediaType;
	}

	public static SharedPreferences getPrefs(VideoActivity activity) {
		return activity.prefs;
	}

	public static DataCallback getStatusListener(VideoActivity activity) {
		return activity.statusListener;
	}

	public static void clearAdState(VideoActivity activity) {
		activity.clearAdState();
	}

	public static boolean isOverlayVisible(VideoActivity activity) {
		return activity.isOverlayVisible();
	}

	public static ImageAd getAdData(VideoActivity activity) {
		return activity.adData;
	}

	public static AdInfo getCurrentItem(VideoActivity activity) {
		return activity.currentItem;
	}

	public static boolean disableVolumeRestore(VideoActivity activity) {
		activity.restoreVolume = false;
		return false;
	}

	public static int getSavedVolume(VideoActivity activity) {
		return activity.savedVolume;
	}

	public static int getPlayMode(VideoActivity activity) {
		return activity.playMode;
	}

	/**
	 * A stream picked inside the player (another channel or quality) carries its URL type: a test
	 * URL (1) plays as a trial and a paid one (2) in full, as PurchaseRequester.startPlayback
	 * decides for the first stream.
	 */
	public static void applyUrlType(VideoActivity activity) {
		int type = activity.channelInfo.mediaInfo.type;
		// Example: type 1 sets playMode 0, type 2 sets playMode 1, and any other type keeps the
		// current playMode.
		if (type == 1 || type == 2) {
			activity.playMode = type == 1 ? 0 : 1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Read before the intent check, so savedVolume holds the entry level even when the
		// activity finishes at once.
		AudioManager aManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		savedVolume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		ready = false;
		app = (GalmevelApplication) this.getApplication();
		prefs = getSharedPreferences("VOD_VIDEO_SETTING", Context.MODE_PRIVATE);
		// This one editor is reused by onPause and onCompletion to write and remove the position
		// stored under the stream URL.
		prefsEditor = prefs.edit();

		channelInfo = new VideoInfo();
		// A data URI on the intent selects play mode 1 and media type 4 and skips every channel
		// extra; did and the other fields keep their VideoInfo defaults.
		if (intent.getDataString() != null) {
			playMode = 1;
			mediaType = 4;
			channelInfo.mediaInfo.url = intent.getDataString();
		} else {
			channelInfo.mediaInfo.url = intent
					.getStringExtra("channel_url");
			channelInfo.mediaInfo.id = intent.getIntExtra("channel_url_level", -1);
			channelInfo.mediaInfo.level = intent.getIntExtra("channel_url_position", -1);
			channelInfo.did = intent
					.getIntExtra("channel_did", -1);
			mediaType = intent.getIntExtra("media_type", 4);
			channelInfo.lastPlayed = intent.getLongExtra(
					"channel_recordduration", -1);
			channelInfo.extra = intent.getStringExtra("channel_recordname");
			playMode = intent.getIntExtra("play_mode", 0);
			channelInfo.tag = intent.getStringExtra("channel_video_list");
			channelInfo.logoUrl = intent.getStringExtra("channel_name");
			channelInfo.index = intent.getIntExtra("channel_id", 0);
			channelInfo.fps = intent.getIntExtra("channel_cpid", 0);
			channelInfo.actors = intent.getStringExtra("channel_cpname");
			channelInfo.quality = intent.getIntExtra("channel_price", 0);
			channelInfo.duration = intent.getLongExtra("channel_version", 0);
			channelInfo.expireTime = intent.getLongExtra("chanel_bversion", 0);
			channelInfo.size = intent.getLongExtra("chanel_sversion", 0);
			channelInfo.playType = intent.getIntExtra("channel_type", 0);
			channelInfo.height = intent.getIntExtra("channel_fav", 0);
			channelInfo.backupUrl = intent.getStringExtra("channel_epg_date");
			channelInfo.streamUrl = intent.getStringExtra("channel_share_image_url");
			// The referrer extra is read twice, into the field sent with onReady's report and into
			// the channel rating.
			referrer = intent.getIntExtra("referrer", 0);
			channelInfo.rating = intent.getIntExtra("referrer", 0);
			channelInfo.title = intent.getStringExtra("channel_loadingurl");
			channelInfo.timestamp = intent.getLongExtra("channel_loadingVersion", 0);
			channelInfo.coverUrl = intent.getStringExtra("channel_loadingimgname");
			// tracker and statsTracker both come from getDataManager; the start time stamped here
			// pairs with the end time set in onReady.
			AnalyticsReporter tracker = app.getDataManager();
			statsTracker = ((GalmevelApplication) getApplication()).getDataManager();
			if (tracker != null) {
				tracker.startTime = System.currentTimeMillis();
			}
		}
		channelPlayed = false;

		if (LibUpdater.isLibsReady()) {
			String abiType = CpuArchUtil.getAbi();
			// Because && binds tighter than ||, a non-mips CPU qualifies either as armv7_neon or
			// armv7_nv at 800000 or more, or on API level 14 and above; for example armv7_neon at
			// 600000 on API 10 stays on software decoding, while any non-mips ABI on API 16
			// switches.
			if (!abiType.equals("mips")
					&& ((abiType.equals("armv7_neon") || abiType.equals("armv7_nv"))
							&& CpuArchUtil.getMaxCpuFreq() >= 800000
							|| Build.VERSION.SDK_INT >= 14)) {
				// Records the old mode first so setUpLayout sees the change and builds views for
				// hardware decoding.
				lastHardwareDecode = hardwareDecode;
				hardwareDecode = true;
				libraryName = CpuArchUtil.getLibFileNames()[1];
			}
		}
		app = (GalmevelApplication) getApplication();
		handler.sendEmptyMessageDelayed(1000, 3000L);
		// These receivers and networkReceiver are unregistered in onDestroy, so each registration
		// here must stay paired with those calls.
		registerReceiver(videoEngineReceiver, new IntentFilter(
				"galmevel.Media.VideoEngine"));
		registerReceiver(audioEngineReceiver, new IntentFilter(
				"galmevel.Media.AudioEngine"));
		listening = true;

		IntentFilter networkFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		if (networkReceiver == null) {
			networkReceiver = new NetworkChangeReceiver(this, (byte)0);
		}
		registerReceiver(networkReceiver, networkFilter);
	}

	/**
	 * Set when an overlay is shown and cleared only by dismissOverlayInstance, so any further text
	 * is ignored until the current overlay is dismissed.
	 */
	private boolean overlayShowing = false;

	/**
	 * Dismisses the overlay and clears the showing flag.
	 */
	private void dismissOverlayInstance() {
		if (infoOverlay != null) {
			infoOverlay.hide();
		}
		overlayShowing = false;
	}

	private void showOverlay(String text) {
		// Whitespace-only text counts as empty and leaves the flag unchanged.
		if (text == null || text.trim().equals("") || overlayShowing) {
			return;
		}
		overlayShowing = true;
		if (infoOverlay == null) {
			infoOverlay = new VideoAdController(this);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		params.addRule(13, -1);
		params.bottomMargin = (int) TypedValue.applyDimension(1, 20.0F,
				getResources().getDisplayMetrics());
		params.topMargin = (int) TypedValue.applyDimension(1, 20.0F,
				getResources().getDisplayMetrics());
		params.leftMargin = (int) TypedValue.applyDimension(1, 30.0F,
				getResources().getDisplayMetrics());
		params.rightMargin = (int) TypedValue.applyDimension(1, 30.0F,
				getResources().getDisplayMetrics());
		// Only loadState 1 rewrites the text with the channel index through AdParser; otherwise
		// the overlay layout is reset before loading.
		if (loadState == 1) {
			text = AdParser.appendVideoId(text, channelInfo.index,
					this);
		} else
			infoOverlay.resetLayout();
		infoOverlay.loadUrl(text);
		infoOverlay.setListener(new AdCheckCallback(this));
		// Type 2 is RELATIVE_TO_PARENT: the view slides vertically from one parent height above
		// (-1) to its place (0) over 1000 ms while x stays at 0; top z-order keeps it drawn above
		// other content while it runs.
		TranslateAnimation slideInAnimation = new TranslateAnimation(2, 0.0F, 2,
				0.0F, 2, -1F, 2, 0.0F);
		slideInAnimation.setZAdjustment(Animation.ZORDER_TOP);
		slideInAnimation.setDuration(1000);
		infoOverlay.getView().startAnimation(slideInAnimation);
		infoOverlay.show(rootLayout);
	}

	private boolean isOverlayVisible() {
		// Returns false until an overlay has been created.
		return infoOverlay != null ? infoOverlay.isShown() : false;
	}

	/**
	 * Only hides the ad image view; clearAdState clears the ad data separately.
	 */
	public final void refreshAd() {
		if (adView != null)
			adView.hide();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is tried against each layer in order and the first that applies consumes it: the
		// buffering controller, an engine still in state 1, the visible overlay, then the play
		// controller; only when none applies is the activity marked finishing and the key passed
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (controller != null && controller.isBuffering()) {
				// The controller's timer is stopped only if the engine has not prepared yet.
				if (videoView != null && !videoView.isPrepared())
					controller.stopTimer();
				controller.dismiss();
				return true;
			} else if (videoView != null && videoView.getState() == 1) {
				if (showHint) {
					Toast.makeText(VideoActivity.this,
							getString(R.string.init_video), Toast.LENGTH_SHORT)
							.show();
					showHint = false;
				}
				return true;
			} else if (isOverlayVisible()) {
				if (infoOverlay != null) {
					backListener.onClick(infoOverlay.getView());
				}
				return true;
			} else if (playController != null && playController.handleKeyEvent(event)) {
				return true;
			}
			finishing = true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager audioManager = (AudioManager) getSystemService("audio");
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Stored before the adjustment, so savedVolume holds the level just before this key
			// press.
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			switch (keyCode) {
			// 25 is KEYCODE_VOLUME_DOWN and 24 KEYCODE_VOLUME_UP; FLAG_SHOW_UI shows the system
			// volume panel.
			case 25: // '\031'
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
				break;

			case 24: // '\030'
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
				break;
			}
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			playController.setVolume(currentVolume);
			// Consuming the key keeps the system from adjusting the volume a second time, and
			// onKeyUp consumes the matching release.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = true;
		// Only finger-up events are handled here, and they are reported as handled even when
		// nothing reacts; other actions go to the default handling.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The tap reaches the play controller only when no loading dialog, buffering display,
			// overlay, login panel or menu is showing; this assumes setUpLayout has created
			// controller and playController.
			if (!controller.isShowing() && !controller.isBuffering()
					&& !isOverlayVisible()
					&& !playController.isLoginPanelShowing()
					&& !playController.isMenuShowing()) {
				playController.handleTouch(ev);
				// While the shared ad controller is not paused and the control bar is visible, the
				// play controller decides whether ads stay on; once it says no, the shared
				// instance is paused so later taps skip this check.
				if (!ChannelAdvertController.getInstance(app).paused
						&& playController.controlLayout.isShown()) {
					shouldShowAd = playController.isAdEnabled();
					playController.setAdVisible(shouldShowAd);
					if (!shouldShowAd) {
						ChannelAdvertController.getInstance(app).paused = true;
						playController.updateAdvert(false);
					}
				}
				// A paused player shows the image ad; a playing one hides it and stamps
				// lastActivityTime with this tap.
				if (!playController.isPlaying()) {
					adView.show();
				} else {
					adView.hide();
					playController.lastActivityTime = System.currentTimeMillis();
				}
			}
		} else {
			handled = super.onTouchEvent(ev);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped first so no delayed message runs against the views
		// released below.
		handler.removeCallbacksAndMessages(null);
		finishing = true;
		if (!keepAlive)
			app.getDeviceInfo().hidden = false;
		app.getRequestQueue().removeFile("SignPic.png");

		NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
		notificationManager.cancel(NOTIFY_ME_ID);

		unregisterReceiver(videoEngineReceiver);
		unregisterReceiver(audioEngineReceiver);

		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}

		// Sent only for a non-4 media type that reached onReady since the last resume.
		if (channelPlayed && mediaType != 4) {
			AnalyticsReporter statsTracker = ((GalmevelApplication) getApplication()).getDataManager();
			if (statsTracker != null) {
				statsTracker.reportNetworkEvent("1", channelInfo.mediaInfo.url);
			}
		}

		if (statsTracker != null) {
			statsTracker
					.startPlay(app.cpList, "application", null);
		}
		// The controller is hidden before the play controller is destroyed, and released
		// afterwards.
		if (controller != null) {
			controller.hide();
		}
		if (playController != null) {
			playController.destroy();
		}
		if (controller != null) {
			controller.release();
			controller = null;
		}

		keepAlive = false;
		if (infoOverlay != null) {
			infoOverlay.hide();
			// The overlay's view is removed from the root layout before the overlay is destroyed
			// and its reference cleared.
			rootLayout.removeView(infoOverlay.getView());
			infoOverlay.destroy();
			infoOverlay = null;
		}

		super.onDestroy();
		// Pairs with onResume, which sets loading to true.
		app.loading = false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		AudioManager audioManager = (AudioManager) getSystemService("audio");
		savedVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);

		// For media type 4 the current position is stored under the stream URL once the engine is
		// prepared; commit writes it synchronously, and onCompletion removes the entry.
		if (videoView != null && videoView.isPrepared()
				&& mediaType == 4) {
			prefsEditor.putInt(channelInfo.mediaInfo.url, videoView.getCurrentPosition()).commit();
		}
		paused = false;

		if (playController != null) {
			playController.onResume();
		}

		dismissOverlayInstance();
		ready = false;
		// Starts the reset task only if onResume got past the keyguard since the last pause.
		if (needsRefresh) {
			needsRefresh = false;
			new ViewResetTask(this, (byte) 0).execute(new Void[0]);
		}
		setResult(RESULT_OK);

		// Drops ad data and cancels the ad handler messages so none fires while paused.
		clearAdState();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		app.getRequestQueue().removeFile("SignPic.png");
		// A stop that is not a finish, with a known URL, posts an ongoing notification that
		// reopens this activity carrying only the URL and media type, so the other channel fields
		// fall back to their extra defaults.
		if (!finishing && channelInfo.mediaInfo.url != null) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(this, VideoActivity.class);
			notificationIntent.putExtra("channel_url", channelInfo.mediaInfo.url);
			notificationIntent.putExtra("media_type", mediaType);
			// 536870912 is FLAG_ACTIVITY_SINGLE_TOP, and 0x8000000 below is
			// PendingIntent.FLAG_UPDATE_CURRENT, which replaces the extras of a matching pending
			// intent.
			notificationIntent.setFlags(536870912);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0x8000000);
			Notification notif = new Notification.Builder(this).setSmallIcon(R.drawable.icon_default)
					.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.play_video))
					.setContentIntent(contentIntent).setOngoing(true).setTicker(getString(R.string.tickerText)).build();
			notificationManager.notify(NOTIFY_ME_ID, notif);
		}
		// Puts back the volume saved on pause or key press, undoing the mute set in onReady.
		if (restoreVolume)
			((AudioManager) getSystemService("audio")).setStreamVolume(
					android.media.AudioManager.STREAM_MUSIC, savedVolume,
					android.media.AudioManager.FLAG_PLAY_SOUND);
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();
		app.loading = true;
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// While the lock screen is up the reload is skipped and needsRefresh stays false, so the
		// next onPause starts no reset task.
		if (km.inKeyguardRestrictedInputMode()) {
			return;
		}
		needsRefresh = true;
		channelPlayed = false;
		// playController is assumed to exist whenever controller does, since setUpLayout creates
		// both.
		if (controller != null) {
			playController.onPause();
			playController.onResume();
			controller.setProgressText(getString(R.string.loading_data));
			controller.setBackground();
			controller.show();
			controller.stopTimer();
		}
		clearAdState();
		handler.sendEmptyMessage(7);
	}

	@Override
	public final void onReady() {
		// Marks the stream as played for onDestroy, re-arms the back-key hint and re-enables
		// volume restore.
		channelPlayed = true;
		showHint = true;
		restoreVolume = true;
		if (mediaType != 4) {
			AnalyticsReporter tracker = app.getDataManager();
			if (tracker != null) {
				tracker.endTime = System.currentTimeMillis();
				tracker.reportEvent("1", channelInfo.mediaInfo.url, referrer);
			}
			if (statsTracker != null) {
				statsTracker
						.stopPlay(app.cpList);
				statsTracker.startPage("View", "channel",
						channelInfo.mediaInfo.url, channelInfo.did,
						channelInfo.logoUrl);
			}
		}
		// 0x7530 is 30000, so the play-time update message arrives 30 seconds after the stream is
		// ready.
		handler.sendEmptyMessageDelayed(UPDATE_PLAY_TIME, 0x7530L);
		boolean updateRes = ((GalmevelApplication) getApplication())
				.getSettings().updateChannelLoadTime(channelInfo,
						System.currentTimeMillis());
		if (!updateRes) {
			Log.e("VideoActivity", "update channel play_time failed .");
		}
		// The delay is the controller's remaining seconds while it is active, else 0; for example
		// 5 remaining seconds sends message 200034 after 5000 ms.
		int adInterval = 0;
		if (controller != null && controller.isActive()) {
			adInterval = controller.getRemainingSeconds();
		}
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Mutes the music stream; onStop later restores savedVolume unless restore was disabled.
		audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0,
				android.media.AudioManager.FLAG_PLAY_SOUND);
		handler.sendEmptyMessageDelayed(200034, adInterval * 1000);
		// For info type 1, up to three ad location URLs fill fixed slots for the floating, logo
		// and content ads, leaving null in any slot whose ad is missing, and are queued on the
		// overlay, created here if needed.
		if (channelInfo.getInfoType() == 1) {
			FloatingAd floatingAd = AdConfigManager.getInstance().getAd(channelInfo.index, "GALMEVEL");
			VideoAdInfo logoAd = AdConfigManager.getInstance().getLogoAdInfo(
					channelInfo.index);
			ContentAd contentAd = AdConfigManager.getInstance().getContentAd(
					channelInfo.index);
			String[] sourceUrls = new String[3];
			if (floatingAd != null) {
				sourceUrls[0] = floatingAd.adLocationUrl;
			}
			if (logoAd != null) {
				sourceUrls[1] = logoAd.locationUrl;
			}
			if (contentAd != null) {
				sourceUrls[2] = contentAd.locationUrl;
			}
			if (infoOverlay == null) {
				infoOverlay = new VideoAdController(this);
			}
			infoOverlay.enqueueUrls(sourceUrls);
		}
		if (playController != null) {
			playController.onPlay();
		}
	}

	@Override
	public final void onBuffering(int percentage) {
		if (controller != null) {
			controller.showBackButton();
			// For example 45 shows as the have_loaded string followed by 45%.
			controller.setProgressText(getString(R.string.have_loaded)
					+ percentage + "%");
		}
	}

	@Override
	public final void onCompletion() {
		finishing = true;
		finish();
		// The stored position for this URL is removed so the next play finds no saved entry.
		prefsEditor.remove(channelInfo.mediaInfo.url).commit();
	}

	@Override
	public final boolean onError(int mediaPlayerError, int errorCode) {
		Log.e("VideoActivity", "what:" + mediaPlayerError + " extra:"
				+ errorCode);
		// Each error is reported with the decoder library name and, when known, the stream URL
		// before it is handled.
		if (statsTracker != null) {
			RequestState info = new RequestState();
			info.errorCode = errorCode;
			info.reference = libraryName;
			if (channelInfo != null && channelInfo.mediaInfo != null) {
				info.payload = channelInfo.mediaInfo.url;
			}
			statsTracker
					.startPlay("Play_Error", "channel", info);
			statsTracker.stopPlay("Play_Error");
		}
		// Error 400 with extra -1 or 1024 through 1032 falls back to software decoding and sends
		// message 12; if decoding was hardware, the mode now differs from lastHardwareDecode so
		// the next setUpLayout call rebuilds. Other extras for 400 are ignored.
		if (mediaPlayerError == 400) {
			switch (errorCode) {
			case -1:
			case 1024:
			case 1025:
			case 1026:
			case 1027:
			case 1028:
			case 1029:
			case 1030:
			case 1031:
			case 1032:
				lastHardwareDecode = hardwareDecode;
				hardwareDecode = false;
				handler.sendEmptyMessage(12);
				break;
			default:
				break;
			}
		} else if (!finishing) {
			// With a record name set, the server-down code -10 hides the controller and marks the
			// activity finishing without a dialog; it actually finishes only when statsTracker is
			// set.
			if (channelInfo.extra != null && errorCode == MEDIA_ERROR_SEVER_DOWN) {
				if (controller != null) {
					controller.startTimer();
					controller.hide();
				}
				finishing = true;
				if (statsTracker != null) {
					finish();
				}
			} else {
				// Any other error shows a non-cancelable dialog offering back or ignore.
				MessageDialog alert = new MessageDialog(
						this, 2);
				alert.setMessage(getString(R.string.play_failed))
						.setOkButton(getString(R.string.back),
								new CloseDialogListener(this, alert))
						.setCancelButton(getString(R.string.ignore),
								new DismissClickListener(this, alert)).show();
				alert.setCancelable(false);
			}
		}
		return true;
	}

	@Override
	public final void onFinish() {
		finishing = true;
		finish();
	}

	public final boolean isClosing() {
		return finishing;
	}

	/**
	 * Shared by onPause, onResume and the static clearAdState: hides the ad view, drops ad data
	 * and cancels handler messages 18, 19 and 20.
	 */
	private void clearAdState() {
		refreshAd();
		adData = null;
		if (adView != null) {
			adView.setAdData(null);
		}
		handler.removeMessages(18);
		handler.removeMessages(20);
		handler.removeMessages(19);
	}

	/**
	 * Message id sent 30 seconds after onReady.
	 */
	private static final int UPDATE_PLAY_TIME = 23;
	/**
	 * Error extra compared against errorCode in onError.
	 */
	private static final int MEDIA_ERROR_SEVER_DOWN = -10;

}
