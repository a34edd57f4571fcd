/*
 * Runs the app's single main screen. It first shows a splash cover with a step counter, then swaps
 * to a main layout with a side menu and several page panels stacked in one RelativeLayout, and it
 * switches among them through the currentPage and previousPage pointers. Startup runs in order:
 * onCreate builds the cover, registers receivers and parses deep links; onResume handles the
 * network check, the first-run prompt and session analytics; enterMainScreen sets up the main
 * layout, images, wallpaper and side buttons; initViews adds the remaining panels and any pending
 * launch or reservation. Helper classes reach private state through the static accessors and post
 * work back through handler. onDestroy reports the end of the session and releases every panel and
 * receiver.
 */
package galmevel.player.camera;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.MediaPlay.AudioService;
import galmevel.manager.EpgUpdateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.InfoPanel;
import unnamed.PanelCallback;
import unnamed.GuideOverlay;
import unnamed.GuideListener;
import unnamed.HomeController;
import unnamed.MyTvPanel;
import unnamed.OAuthController;
import unnamed.RecommendPanel;
import unnamed.SettingsPanel;
import unnamed.SideMenuView;
import unnamed.LoginPanel;
import unnamed.BaseView;
import unnamed.ApiManager;
import unnamed.AppConfig;
import unnamed.AdConfigManager;
import unnamed.AnalyticsReporter;
import unnamed.MessageDialog;
import unnamed.MenuHelper;
import unnamed.VersionUpdateManager;
import unnamed.ActivityRefresher;
import unnamed.TabClickListener;
import unnamed.MainHandler;
import unnamed.ResetReceiver;
import unnamed.MainActionReceiver;
import unnamed.ShowMainCallback;
import unnamed.RemoveViewCallback;
import unnamed.GuideCallback;
import unnamed.ShowGuideRunnable;
import unnamed.ShowFirstRunRunnable;
import unnamed.LibDownloadClickListener;
import unnamed.SkipLibDownloadClickListener;
import unnamed.ReservePromptDismissClickListener;
import unnamed.ReservePlayClickListener;
import unnamed.InitTask;
import unnamed.PlayerInitTask;
import unnamed.LaunchMediaUrlTask;
import unnamed.LibUpdater;
import unnamed.VideoInfo;
import unnamed.UrlInfo;
import unnamed.UrlGroup;
import unnamed.Topic;
import unnamed.ErrorInfo;
import unnamed.TimedRef;
import unnamed.PurchaseRequester;
import unnamed.ContextHolder;
import unnamed.WaterSoundTask;
import unnamed.CloudSync;
import unnamed.DismissDialogListener;
import unnamed.ConfirmExitListener;
import unnamed.CancelExitListener;
import unnamed.WirelessSettingsListener;
import unnamed.DismissFinishClickListener;
import unnamed.PromptDismissClickListener;
import unnamed.SearchKeyBlocker;
import unnamed.VideoAdController;
import unnamed.AllChannelController;
import unnamed.CameraPanel;
import unnamed.CameraGuideOverlay;
import unnamed.PlayerCallback;

public class MainActivity extends GalmevelActivity {

	public static final int NORESERVE = 10;
	public static final int HAVERESERVE = 9;
	/**
	 * Set once by enterMainScreen after the cover is replaced by the main layout. While it is
	 * false, updateProgressText writes steps to the cover, and onNewIntent only stores a deep link
	 * instead of playing it.
	 */
	private boolean rendered = false;
	private VersionUpdateManager taskRunner;
	/**
	 * Intent the activity was created with; initViews reads its reservation extras once the main
	 * views exist.
	 */
	private Intent launchIntent;
	/**
	 * Id of the reservation notification to cancel, taken from the reserveid extra; it is 0 when
	 * the extra is absent.
	 */
	private int reserveId = 0;
	private RelativeLayout rootLayout;
	private LinearLayout sideLayout;
	/**
	 * Full-size params placed right of the side bar (rule 1 is RIGHT_OF, -1 is MATCH_PARENT),
	 * shared by every page panel added to rootLayout.
	 */
	private RelativeLayout.LayoutParams mainParams;
	private ImageView shadeView;
	private GuideOverlay navView;
	/**
	 * currentPage is the visible panel, and previousPage is the one it replaced, which is hidden
	 * on a switch. enterMainScreen starts both as homeView.
	 */
	private BaseView currentPage;
	private BaseView previousPage;
	private GalmevelApplication application;
	private LoginPanel popupView;
	private ProgressBar progressBar;
	/**
	 * Built lazily by getContentPage and dropped by closeContentPage; it stays null until a detail
	 * page is first shown.
	 */
	private InfoPanel contentPage;
	private String networkType;
	/**
	 * The single prompt dialog tracked at a time; dismissDialog closes and clears it before any
	 * new prompt is stored here.
	 */
	private MessageDialog dialog;
	private SideMenuView sidebar;
	private CameraPanel floatingView;
	private AppConfig config;
	private SharedPreferences adLoginPrefs;
	/**
	 * True while a restore is under way: markRestoring sets it and initViews clears it. While it
	 * holds, onResume does not re-show or refresh the current page.
	 */
	private boolean restoring = false;
	private SharedPreferences wallpaperPrefs;
	private String wallpaperKey = "wallpaperid";
	private TextView coverProgress;
	private boolean showProgress = true;
	/**
	 * False until the first connected onResume, which shows the startup prompt and opens the
	 * analytics session. showNotification also reads it to choose between its two notifications.
	 */
	private boolean hasResumed = false;
	private String reserveName = null;
	private int videoId = 0;
	private int contentType = -1;
	private boolean canReserve;
	private RecommendPanel homeView;
	private AllChannelController bannerView;
	private MyTvPanel playbackView;
	private HomeController gridView;
	private SettingsPanel channelView;
	private OAuthController menuView;
	private VideoAdController loadingView = null;
	/**
	 * Channel from a galmevel: deep link. It is played once the main views are ready (initViews),
	 * or at once by onNewIntent if the screen is already rendered.
	 */
	private VideoInfo launchItem;
	/**
	 * Value of the link's web parameter; onResume opens it in a browser and finishes when
	 * application.loading is set.
	 */
	private String webUrl;
	private CameraGuideOverlay overlay;
	private MenuHelper menuHelper;
	public static final int APP_SET = 20;
	/**
	 * Tracks onStart and onStop so that helpers can ask isStopped.
	 */
	private boolean stopped;
	private boolean active;
	public boolean playRequested;
	private GuideListener pageListener = new RemoveViewCallback(this);
	private PlayerCallback playerListener = new GuideCallback(this);
	private View.OnClickListener clickListener = new TabClickListener(this);
	/**
	 * currentType of the last closed content page, handed on to the next one that getContentPage
	 * builds.
	 */
	private int savedMode;
	/**
	 * Set through markDataLoaded; onCpListLoaded starts the EPG load only while it is false.
	 */
	private boolean dataLoaded = false;
	/**
	 * Receives the numbered messages this class sends (1111, 5, -10). It is also handed to
	 * LibUpdater, MyTvPanel and application.loadEpg.
	 */
	public Handler handler = new MainHandler(this);
	public static final int ID_RECOMMAND_CP = 999999;
	public static final int DID_RENDER_CHANNEL = -6;
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy, so each lives
	 * exactly as long as the activity.
	 */
	BroadcastReceiver videoReceiver = new ResetReceiver(this);
	BroadcastReceiver audioReceiver = new MainActionReceiver(this);
	private PanelCallback backStackListener = new ShowMainCallback(this);

	/**
	 * Builds only the cover and non-visual state; the main layout is set up later in
	 * enterMainScreen.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The content page's fragments are not restored: they get their channel, column or tag
		// through their constructors, and the page starts again from the main screen.
		super.onCreate(null);
		// Must come before setContentView, which installs the cover layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_cover);
		coverProgress = (TextView) findViewById(R.id.cover_progress_prompt);
		if (!showProgress) {
			coverProgress.setVisibility(View.GONE);
		}
		// Settings and preferences are opened here before anything reads them, whether in this
		// method or in later lifecycle steps.
		this.application = (GalmevelApplication) getApplication();
		application.getSettings().open(getApplicationContext());
		application.getPreferences().init(getApplicationContext());
		application.getUserAgent();
		View cover = findViewById(R.id.cover);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		this.application.cpList = "Cp_List";
		// enterMainScreen stores the configured splash URL under this key, so from the second
		// start on, the cached kind-13 image can cover the screen.
		String splashUrl = getSharedPreferences("galmevel.player", 0).getString("splashUrl", "");
		Drawable[] drawables = this.application.getRequestQueue().loadDrawables(13, splashUrl);
		// Without a cached splash image, the background is chosen by pixel area against 480*320 =
		// 153600. For example, 320x240 (76800) gets background_l, 800x480 (384000) gets
		// background_h, and exactly 480x320 gets the plain background.
		if ((drawables != null) && (drawables.length > 0) && (drawables[0] != null)) {
			cover.setBackgroundDrawable(drawables[0]);
		} else if (displayMetrics.widthPixels * displayMetrics.heightPixels < 480 * 320) {
			cover.setBackgroundResource(R.drawable.background_l);
		} else if (displayMetrics.widthPixels * displayMetrics.heightPixels > 480 * 320) {
			cover.setBackgroundResource(R.drawable.background_h);
		} else {
			cover.setBackgroundResource(R.drawable.background);
		}
		this.adLoginPrefs = getSharedPreferences("adLogin", 0);
		// Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so ts is local
		// midnight of today.
		Calendar calendar = Calendar.getInstance();
		calendar.set(11, 0);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		long ts = calendar.getTimeInMillis();
		// lastLogin ends up holding today's midnight either way. It is written when missing and
		// rewritten when it holds a different day; when it already matches, nothing is committed.
		if (!this.adLoginPrefs.contains("lastLogin")) {
			SharedPreferences.Editor edit = this.adLoginPrefs.edit();
			edit.putLong("lastLogin", ts);
			edit.commit();
		} else if (this.adLoginPrefs.getLong("lastLogin", 0L) != ts) {
			SharedPreferences.Editor edit = this.adLoginPrefs.edit();
			edit.putLong("lastLogin", ts);
			edit.commit();
		}
		registerReceiver(this.videoReceiver, new IntentFilter("galmevel.Media.VideoEngine"));
		registerReceiver(this.audioReceiver, new IntentFilter("galmevel.Media.AudioEngine"));
		// destroyed is inherited from the base class. It is cleared here and in onResume, set by
		// finish and onDestroy, and checked before dialogs are shown.
		destroyed = false;
		this.mainParams = new RelativeLayout.LayoutParams(-1, -1);
		this.mainParams.addRule(1, R.id.layoutSide);
		// gridView and homeView exist from this point on, so later code can use them before
		// initViews. gridView is attached to rootLayout only in initViews, and homeView only in
		// enterMainScreen.
		this.gridView = new HomeController(this, this);
		this.gridView.setVisible(false);
		this.homeView = new RecommendPanel(this, this);
		this.homeView.setVisible(false);
		application.getAnalyticsTracker().start(getString(R.string.trackerNo), application.getApplicationContext());
		config = new AppConfig();
		// Paired with the application.release call at the end of onDestroy.
		application.retain();
		taskRunner = new VersionUpdateManager(this, this);
		menuHelper = new MenuHelper(this);
		menuHelper.epgLoader = application.getEpgLoader();
		menuHelper.activity = this;
		launchIntent = getIntent();
		// A galmevel: link carries the query parameters id, name and type, and id and type must be
		// integers.
		if ((launchIntent != null) && (launchIntent.getScheme() != null)
				&& (launchIntent.getScheme().equals("galmevel"))) {
			String dataString = launchIntent.getDataString();
			if (dataString != null) {
				Uri uri = Uri.parse(dataString);
				try {
					launchItem = new VideoInfo();
					// Integer.parseInt also throws NumberFormatException for a missing parameter,
					// so a link lacking id or type is dropped the same way as one holding text.
					launchItem.index = Integer.parseInt(uri.getQueryParameter("id"));
					launchItem.logoUrl = uri.getQueryParameter("name");
					launchItem.playType = Integer.parseInt(uri.getQueryParameter("type"));
				} catch (NumberFormatException e) {
					launchItem = null;
					webUrl = null;
					return;
				}
				launchItem.rating = 11;
				webUrl = uri.getQueryParameter("web");
				active = false;
			}
		} else {
			launchItem = null;
			webUrl = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For APP_SET results the APK for the device-info version is installed, whatever
		// resultCode says.
		if (requestCode == APP_SET) {
			taskRunner.installApk(application.getDeviceInfo().version);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void resetToHome(MainActivity activity) {
		// Acts only when home is already showing: both pointers are pinned to home and its content
		// is reloaded. Any other page is left untouched.
		if (activity.currentPage == activity.homeView) {
			activity.previousPage = activity.homeView;
			activity.currentPage = activity.homeView;
			activity.homeView.refresh();
		}
	}

	public final View getMainLayout() {
		return this.rootLayout;
	}

	public final OAuthController getMenuView() {
		return this.menuView;
	}

	public final GalmevelApplication getGalmevelApp() {
		// Falls back to getApplication when called before onCreate has set the field.
		if (this.application == null) {
			this.application = ((GalmevelApplication) getApplication());
		}
		return this.application;
	}

	public final void showFloatingView() {
		// Both pointers are set to the camera panel before the first-run runnable is posted, so
		// when it runs after the current layout pass, the camera panel is already current. Posting
		// needs rootLayout, so enterMainScreen must have run.
		this.previousPage = this.floatingView;
		this.currentPage = this.floatingView;
		this.rootLayout.post(new ShowFirstRunRunnable(this));
	}

	public final void checkPlayerLibs() {
		LibUpdater downloader = new LibUpdater(this, this.handler);
		// Below API 14, or when the libraries are already present, message 1111 is sent at once
		// and no dialog appears. Otherwise the user chooses between download and skip in a dialog
		// that Back cannot cancel.
		if ((Build.VERSION.SDK_INT < 14) || (LibUpdater.isLibsReady())) {
			this.handler.sendEmptyMessage(1111);
			return;
		}
		MessageDialog dialog = new MessageDialog(this, 2);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.downloadlib_prompt))
				.setCancelButton(getString(R.string.back), new SkipLibDownloadClickListener(this, dialog))
				.setOkButton(getString(R.string.ok), new LibDownloadClickListener(this, downloader, dialog))
				.show();
	}

	public final void loadVideoAd(final String url) {
		// Null, empty or whitespace-only URLs are ignored, so no controller is created for them.
		if ((url == null) || (url.trim().equals(""))) {
			return;
		}
		if (this.loadingView == null) {
			this.loadingView = new VideoAdController(this);
		}
		this.loadingView.loadUrl(url);
		// Each load installs a fresh ActivityRefresher as the listener.
		this.loadingView.setListener(new ActivityRefresher(this));
	}

	/**
	 * Removes the ad view from rootLayout and destroys the controller; a later showVideoAd or
	 * loadVideoAd builds a new one.
	 */
	public final void hideVideoAd() {
		if (this.loadingView != null) {
			this.loadingView.hide();
			this.rootLayout.removeView(this.loadingView.getView());
			this.loadingView.destroy();
			this.loadingView = null;
		}
	}

	/**
	 * Builds the controller on demand, so the ad can be shown without a prior loadVideoAd.
	 */
	public final void showVideoAd() {
		if (this.loadingView == null){
			this.loadingView = new VideoAdController(this);
		}
		this.loadingView.show(this.rootLayout);
	}

	/**
	 * Finishes the main screen after enterMainScreen. Each panel is created hidden only when
	 * missing and is added full-size beside the side bar, so a repeat call adds no duplicate
	 * panels. The progress bar, shade and menu container, however, are created or added on every
	 * call.
	 */
	private void initViews() {
		if (this.menuView == null) {
			this.menuView = new OAuthController(this);
			this.menuView.requestParams = this.getGalmevelApp().getEpgLoader();
			this.menuView.setVisible(false);
		}
		// gridView is built in onCreate but attached only here, the first time it has no parent.
		if (this.gridView.getView().getParent() == null) {
			this.rootLayout.addView(this.gridView.getView(), this.mainParams);
		}
		if (this.bannerView == null) {
			this.bannerView = new AllChannelController(this, this);
			this.bannerView.setVisible(false);
			this.rootLayout.addView(this.bannerView.getView(), this.mainParams);
		}
		// homeView is normally built in onCreate and attached in enterMainScreen; this branch only
		// rebuilds it after it was cleared.
		if (this.homeView == null) {
			this.homeView = new RecommendPanel(this, this);
			this.homeView.setVisible(false);
			this.rootLayout.addView(this.homeView.rootView, this.mainParams);
		}
		if (this.channelView == null) {
			this.channelView = new SettingsPanel(this, this);
			this.channelView.setVisible(false);
			this.rootLayout.addView(this.channelView.getView(), this.mainParams);
		}
		if (this.playbackView == null) {
			this.playbackView = new MyTvPanel(this, this, this.handler);
			this.application.getEpgLoader();
			MyTvPanel.initEpg();
			this.playbackView.setVisible(false);
			this.rootLayout.addView(this.playbackView.getView(), this.mainParams);
		}
		if (this.floatingView == null) {
			this.floatingView = new CameraPanel(this, this);
			this.floatingView.setVisible(false);
			this.rootLayout.addView(this.floatingView.getView(), this.mainParams);
		}
		// Rule 13 is CENTER_IN_PARENT and -2 is WRAP_CONTENT. The bar starts visible, and
		// showLoading toggles it from then on.
		this.progressBar = new ProgressBar(this);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-2, -2);
		layout.addRule(13, R.id.main);
		this.rootLayout.addView(this.progressBar, layout);
		// The shade sits right of the side bar at its natural size; getSideWidth adds its width to
		// the side bar's.
		layout = new RelativeLayout.LayoutParams(-2, -2);
		layout.addRule(1, R.id.layoutSide);
		this.shadeView = new ImageView(this);
		this.shadeView.setBackgroundResource(R.drawable.navigation_bar_shade);
		this.rootLayout.addView(this.shadeView, layout);
		// The menu container is added last so that it draws above every panel, the progress bar
		// and the shade in rootLayout.
		layout = new RelativeLayout.LayoutParams(-1, -1);
		this.rootLayout.addView(this.menuView.container, layout);
		if (this.playbackView != null){
			this.playbackView.loadReservations();
		}
		this.restoring = false;
		// Home becomes the visible page whatever was shown before, and restoring is cleared so
		// that onResume may refresh pages again.
		this.homeView.setVisible(true);
		this.homeView.refresh();
		if (launchItem != null) {
			// Among the returned URLs, the last non-empty one wins, because each match overwrites
			// the previous one. For items with the urls a, empty and c, mediaInfo gets c together
			// with its id.
			UrlGroup info = PurchaseRequester.getPlayUrls(launchItem, this);
			launchItem.streamUrl = info.key;
			for (int t = 0; t < info.items.size(); t++){
				if ((((UrlInfo) info.items.get(t)).url != null)
						&& (((UrlInfo) info.items.get(t)).url.length() > 0)) {
					launchItem.mediaInfo.url = ((UrlInfo) info.items.get(t)).url;
					launchItem.mediaInfo.id = ((UrlInfo) info.items.get(t)).id;
				}
			}
			// Pending EPG queue work is cleared before the launch task starts playing the linked
			// channel.
			application.getEpgLoader().clearQueues();
			new LaunchMediaUrlTask(this, this, launchItem).execute(new Void[0]);
		}
		// The activity was opened from a reservation notification: the side bar selects that tab,
		// playbackView replaces the current page, and the notification whose id is the reserveid
		// extra is cancelled.
		if ((launchIntent != null) && (launchIntent.getExtras() != null)
				&& ("galmevel.camera.reserve".equals(launchIntent.getStringExtra("ReserveManager")))) {
			this.sidebar.select(R.id.layout_btn_mydopool);
			previousPage = this.currentPage;
			this.currentPage = this.playbackView;
			if (previousPage != null) {
				this.previousPage.setVisible(false);
			}
			this.currentPage.setVisible(true);
			this.videoId = launchIntent.getIntExtra("videoid", 0);
			this.reserveName = launchIntent.getStringExtra("reservename");
			this.reserveId = launchIntent.getIntExtra("reserveid", 0);
			this.contentType = launchIntent.getIntExtra("type", 0);
			this.canReserve = launchIntent.getBooleanExtra("canreserve", false);
			boolean isNotifyRecord = launchIntent.getBooleanExtra("isrecordnotify", false);
			NotificationManager manager = (NotificationManager) getSystemService("notification");
			manager.cancel(reserveId);
			String message = "";
			// When isrecordnotify is set, the record tab is chosen and the message names the
			// reservation; otherwise the play tab is chosen with a generic prompt.
			if (isNotifyRecord) {
				playbackView.switchTab(true);
				message = reserveName + getString(R.string.prompt_reserverecord);
			} else {
				playbackView.switchTab(false);
				message = getString(R.string.prompt_reserveplay);
			}
			MessageDialog dialog = new MessageDialog(this, 2);
			dialog.setMessage(message)
					.setOkButton(getString(R.string.ok), new ReservePlayClickListener(this, dialog))
					.setCancelButton(getString(R.string.back), new ReservePromptDismissClickListener(this, dialog))
					.show();
		}
		// Runs after every path above, whether or not a link or a reservation was handled.
		new PlayerInitTask(this, (byte) 0).execute(new Void[0]);
	}

	/**
	 * The static accessors below let helper classes reach this activity's private state; each
	 * setter returns the value it stores.
	 */
	public static GuideOverlay getNavView(MainActivity mainActivity) {
		return mainActivity.navView;
	}

	public static GuideOverlay setNavView(MainActivity mainActivity, GuideOverlay navView) {
		mainActivity.navView = navView;
		return navView;
	}

	public static BaseView setPreviousPage(MainActivity mainActivity, BaseView currentPage) {
		mainActivity.previousPage = currentPage;
		return currentPage;
	}

	public static CameraGuideOverlay setOverlay(MainActivity mainActivity, CameraGuideOverlay navView) {
		mainActivity.overlay = navView;
		return navView;
	}

	public static BaseView setCurrentPage(MainActivity mainActivity, BaseView currentPage) {
		mainActivity.currentPage = currentPage;
		return currentPage;
	}

	public static RelativeLayout getRootLayout(MainActivity mainActivity) {
		return mainActivity.rootLayout;
	}

	public static void initMainViews(MainActivity mainActivity) {
		mainActivity.initViews();
	}

	/**
	 * Valid only after initViews has created shadeView and the layout has been measured; before
	 * layout, both widths read 0.
	 */
	public final int getSideWidth() {
		return this.sideLayout.getWidth() + this.shadeView.getWidth();
	}

	public static CameraGuideOverlay getOverlay(MainActivity mainActivity) {
		return mainActivity.overlay;
	}

	public static CameraPanel getFloatingView(MainActivity mainActivity) {
		return mainActivity.floatingView;
	}

	public static boolean markRestoring(MainActivity mainActivity) {
		mainActivity.restoring = true;
		return true;
	}

	/**
	 * Writes only while the cover is up, because enterMainScreen sets rendered and clears
	 * coverProgress, after which calls do nothing. The step is appended to the cover prompt, for
	 * example "1/4".
	 */
	private void updateProgressText(String text) {
		if (this.coverProgress != null && this.rendered == false && showProgress)
			coverProgress.setText(this.getString(R.string.cover_prompt_progress) + text);
	}

	public static GuideListener getPageListener(MainActivity mainActivity) {
		return mainActivity.pageListener;
	}

	public static PlayerCallback getPlayerListener(MainActivity mainActivity) {
		return mainActivity.playerListener;
	}

	public static int getVideoId(MainActivity mainActivity) {
		return mainActivity.videoId;
	}

	public static int getContentType(MainActivity mainActivity) {
		return mainActivity.contentType;
	}

	public static GalmevelApplication getGalmevelApplication(MainActivity mainActivity) {
		return mainActivity.application;
	}

	public static LinearLayout getSideLayout(MainActivity mainActivity) {
		return mainActivity.sideLayout;
	}

	public static BaseView getCurrentPage(MainActivity mainActivity) {
		return mainActivity.currentPage;
	}

	public static RecommendPanel getHomeView(MainActivity mainActivity) {
		return mainActivity.homeView;
	}

	public static HomeController getGridView(MainActivity mainActivity) {
		return mainActivity.gridView;
	}

	public static AllChannelController getBannerView(MainActivity mainActivity) {
		return mainActivity.bannerView;
	}

	public static MyTvPanel getPlaybackView(MainActivity mainActivity) {
		return mainActivity.playbackView;
	}

	public static SettingsPanel getChannelView(MainActivity mainActivity) {
		return mainActivity.channelView;
	}

	public static SideMenuView getSidebar(MainActivity mainActivity) {
		return mainActivity.sidebar;
	}

	public static BaseView getPreviousPage(MainActivity mainActivity) {
		return mainActivity.previousPage;
	}

	public static boolean isDataLoaded(MainActivity mainActivity) {
		return mainActivity.dataLoaded;
	}

	/**
	 * Last step of the cover counter; message 5 then goes to handler.
	 */
	public static void showLoadingDone(MainActivity mainActivity) {
		mainActivity.updateProgressText("4/4");
		mainActivity.handler.sendEmptyMessage(5);
	}

	public static boolean markDataLoaded(MainActivity mainActivity) {
		mainActivity.dataLoaded = true;
		return true;
	}

	/**
	 * Swaps the cover for the main screen only once. Later calls just dismiss the tracked dialog
	 * and record the page view again.
	 */
	public static void enterMainScreen(MainActivity instance) {
		if (instance.rendered == false) {
			// Playback reporting for the current cpList starts before the EPG check.
			instance.application.getDataManager().startPlay(instance.application.cpList, "application", null);
			instance.rendered = true;
			EpgUpdateManager epgUpdateManager = instance.application.getEpgUpdateManager();
			long now = System.currentTimeMillis();
			// restart the EPG auto update if it never ran, is older than 20 minutes or was flagged
			if (epgUpdateManager.refreshIntent == null
					|| (epgUpdateManager.lastRequestTime > 0L
							&& now - epgUpdateManager.lastRequestTime > 1200000L)
					|| epgUpdateManager.ready) {
				Log.w("EpgUpdateManager", "restart epg auto update");
				epgUpdateManager.setAutoRefresh(true);
			}
			// The flag is cleared after each check, so one set flag forces only one restart.
			epgUpdateManager.ready = false;
			// Clearing coverProgress stops updateProgressText before the cover views disappear
			// with the new layout.
			instance.coverProgress = null;
			instance.setContentView(R.layout.view_main);
			instance.application.getDeviceInfo().secondary = instance.config.secondary;
			instance.application.getDeviceInfo().primary = instance.config.primary;
			AppConfig appConfig = instance.config;
			String splashUrl = appConfig.splashUrl != null ? appConfig.splashUrl : "";
			SharedPreferences sharedPreferences = instance.getSharedPreferences("galmevel.player", 0);
			// Only a changed URL is written, compared case-insensitively; the next onCreate reads
			// it to show the splash image.
			if (!splashUrl.equalsIgnoreCase(sharedPreferences.getString("splashUrl", ""))) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("splashUrl", splashUrl);
				editor.commit();
			}
			// For kinds 11, 10 and 13, a null, empty or null-first result from loadDrawables
			// triggers a download, so a later start finds the images cached.
			Drawable[] videoAdImages = instance.application.getRequestQueue().loadDrawables(11, null);
			if (videoAdImages == null || videoAdImages.length == 0 || videoAdImages[0] == null)
				instance.application.getRequestQueue().requestImages(11, null, null);
			Drawable[] audioAdImages = instance.application.getRequestQueue().loadDrawables(10, null);
			if (audioAdImages == null || audioAdImages.length == 0 || audioAdImages[0] == null)
				instance.application.getRequestQueue().requestImages(10, null, null);
			Drawable[] splashImages = instance.application.getRequestQueue().loadDrawables(13, splashUrl);
			if (splashImages == null || splashImages.length == 0 || splashImages[0] == null)
				instance.application.getRequestQueue().requestImages(13, splashUrl, null);
			instance.rootLayout = (RelativeLayout) instance.findViewById(R.id.main);
			instance.wallpaperPrefs = instance.getSharedPreferences("wallpaper", 0);
			int[] wallpapers = { R.drawable.bg, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4,
					R.drawable.bg5 };
			// Stored indices 0 to 4 pick the matching background. -1 (never set) or any other
			// value keeps the layout's own background. setWallpaper writes this index.
			switch (instance.wallpaperPrefs.getInt(instance.wallpaperKey, -1)) {
			case 0:
				instance.rootLayout.setBackgroundResource(wallpapers[0]);
				break;
			case 1:
				instance.rootLayout.setBackgroundResource(wallpapers[1]);
				break;
			case 2:
				instance.rootLayout.setBackgroundResource(wallpapers[2]);
				break;
			case 3:
				instance.rootLayout.setBackgroundResource(wallpapers[3]);
				break;
			case 4:
				instance.rootLayout.setBackgroundResource(wallpapers[4]);
				break;
			default:
				break;
			}
			instance.sideLayout = (LinearLayout) instance.findViewById(R.id.layoutSide);
			// homeView is the first panel attached, before the side menu is wired.
			instance.rootLayout.addView(instance.homeView.rootView, instance.mainParams);
			instance.sidebar = new SideMenuView(instance.sideLayout);
			SideMenuView sideMenu = instance.sidebar;
			// One shared listener serves all seven side buttons and tells them apart itself.
			View.OnClickListener listener = instance.clickListener;
			sideMenu.homeButton.setOnClickListener(listener);
			sideMenu.recommendButton.setOnClickListener(listener);
			sideMenu.columnButton.setOnClickListener(listener);
			sideMenu.allChannelButton.setOnClickListener(listener);
			sideMenu.myGalmevelButton.setOnClickListener(listener);
			sideMenu.settingsButton.setOnClickListener(listener);
			sideMenu.cameraButton.setOnClickListener(listener);
			new InitTask(instance, (byte) 0).execute(new Void[0]);
			ContextHolder holder = new ContextHolder();
			holder.context = instance;
			new WaterSoundTask(holder).execute(new Void[0]);
			// Home starts as both the current and the previous page.
			instance.previousPage = instance.homeView;
			instance.currentPage = instance.homeView;
			if (instance.playbackView != null)
				instance.playbackView.loadReservations();
			SharedPreferences pref = instance.getSharedPreferences("galmevel.player", 0);
			// While isshowguide is true, which is its default, the guide runnable is posted first;
			// otherwise initViews runs here directly. initMainViews lets other classes call
			// initViews later.
			if (pref.getBoolean("isshowguide", true))
				instance.rootLayout.post(new ShowGuideRunnable(instance, pref));
			else
				instance.initViews();
			CloudSync.clearEpgFiles(instance);
		}
		instance.dismissDialog();
		instance.application.getAnalyticsTracker().trackPageView("/main screen");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set at once so that the destroyed checks reached during teardown treat the activity as
		// gone.
		this.destroyed = true;
		this.progressBar = null;
		this.config = null;
		dismissDialog();
		if (this.currentPage != null) {
			this.currentPage.setVisible(false);
		}
		CloudSync.syncMyGalmevel(this);
		CloudSync.cancelSync(this);
		NotificationManager manager = (NotificationManager) getSystemService("notification");
		// 1330 and 1331 are the two ids that showNotification may have posted.
		manager.cancel(1330);
		manager.cancel(1331);
		// Channels whose fps is 999999 (ID_RECOMMAND_CP) are kept in settings and all others are
		// removed, while each channel's cached logo file is deleted either way. For example, a
		// removed channel with index 7 met before any kept one maps to cnl_0_7.png, and a kept
		// channel with index 3 maps to cnl_999999_3.png.
		ArrayList<VideoInfo> allChannels = this.application.getSettings().getAllChannels();
		if (allChannels != null) {
			int cpID = 0;
			for (int j = 0; j < allChannels.size(); j++) {
				VideoInfo channel = allChannels.get(j);
				if (channel.fps == 999999) {
					cpID = 999999;
				} else {
					this.application.getSettings().removeChannel(channel.index);
				}
				this.application.getRequestQueue().removeFile("cnl_" + cpID + "_" + channel.index + ".png");
			}
		}
		this.application.getSettings().hasAnyFav();
		// Favorites are read together with their times, cleared, and then replayed one by one
		// through updateChannelVersion.
		ArrayList<TimedRef> favorites = this.application.getSettings().getFavWithTime();
		if (favorites != null) {
			this.application.getSettings().clearFavorites();
			Iterator<TimedRef> iterator = favorites.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				TimedRef favorite = iterator.next();
				this.application.getSettings().updateChannelVersion(favorite.ref.program, favorite.time);
			}
		}
		// Closes the analytics session opened in the first onResume. en is the time since
		// reporter.timestamp, for example 90000 for a 90-second session, and the session id and
		// event count are reset once en is computed.
		AnalyticsReporter reporter = this.application.getDataManager();
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("v", "1");
		parameters.put("tt", "ev");
		parameters.put("n", AnalyticsReporter.randomSuffix());
		parameters.put("id", reporter.deviceId);
		parameters.put("sid", reporter.getSessionId());
		parameters.put("uid", "1");
		parameters.put("eg", "10");
		parameters.put("ea", "2");
		parameters.put("el", reporter.appName);
		String duration = new StringBuffer().append(System.currentTimeMillis() - reporter.timestamp)
				.toString();
		reporter.sessionId = null;
		reporter.eventCount = 0;
		parameters.put("en", duration);
		parameters.put("nt", AnalyticsReporter.getNetworkType(reporter.context));
		reporter.submit(parameters);
		// Play_id is sent as one more than the stored play count, after which the count is reset
		// to 0.
		HashMap<String, String> viewLog = new HashMap<String, String>();
		reporter.playCount = (1 + reporter.playCount);
		viewLog.put("Play_id", new StringBuilder().append(reporter.playCount).toString());
		reporter.playCount = 0;
		reporter.appTag = AnalyticsReporter.getCurrentTimestamp();
		// length is computed only when onResume recorded a start time in eid; without it, STARTDT
		// is left out as well.
		if (reporter.eid != null) {
			reporter.lastView = reporter.durationSeconds(reporter.eid, reporter.appTag);
		}
		viewLog.put("VIEWLOG_TYPE", "application");
		viewLog.put("ACTION_TYPE", "exit");
		viewLog.put("USERID", reporter.deviceId);
		viewLog.put("Operation_System", "Android");
		viewLog.put("os_version", Build.VERSION.RELEASE);
		viewLog.put("Device_Type", Build.MODEL);
		viewLog.put("Manufacturer", Build.BRAND);
		viewLog.put("Access_Point", AnalyticsReporter.getAccessPoint(reporter.context));
		viewLog.put("Resolution", reporter.resolution);
		viewLog.put("l", AnalyticsReporter.getCountry2());
		viewLog.put("url", "none");
		viewLog.put("PRG_Content_Length", "none");
		viewLog.put("PRG_Content_Startdt", "none");
		viewLog.put("cost", "none");
		viewLog.put("app_v", reporter.appVersion);
		if (reporter.eid != null) {
			viewLog.put("STARTDT", reporter.eid);
		}
		viewLog.put("STOPDT", reporter.appTag);
		viewLog.put("PRG_Content_Stopdt", "none");
		viewLog.put("referer", reporter.lastAction);
		viewLog.put("length", reporter.lastView);
		viewLog.put("marketid", reporter.marketId);
		viewLog.put("Login_ID", reporter.loginId);
		viewLog.put("Network", reporter.networkType);
		if (reporter.imei != null) {
			viewLog.put("imei", reporter.imei);
		} else {
			viewLog.put("imei", "none");
		}
		reporter.submitCsm(viewLog);
		// Login id and start time are cleared so that the next session starts fresh.
		reporter.loginId = null;
		reporter.eid = null;
		AdConfigManager.getInstance().clear();
		unregisterReceiver(this.videoReceiver);
		unregisterReceiver(this.audioReceiver);
		stopService(new Intent(this, AudioService.class));
		manager.cancel(1337);
		// Drops any delayed -10 message that onCpListLoaded scheduled and that has not yet run.
		this.handler.removeMessages(-10);
		ApiManager.getInstance().release();
		// Each panel is released and its field nulled; the null checks elsewhere then treat that
		// panel as absent.
		if (this.gridView != null) {
			this.gridView.reset();
			this.gridView = null;
		}
		if (this.homeView != null) {
			this.homeView.items = null;
			this.homeView.channels = null;
			if (this.homeView.refreshTask != null) {
				this.homeView.refreshTask.cancel(true);
			}
			this.homeView = null;
		}
		if (this.bannerView != null) {
			this.bannerView.release();
			this.bannerView = null;
		}
		if (this.playbackView != null) {
			this.playbackView.release();
			this.playbackView = null;
		}
		if (this.channelView != null) {
			this.channelView.release();
			this.channelView = null;
		}
		if (this.floatingView != null) {
			CameraPanel.doNothing();
			this.floatingView = null;
		}
		if (this.loadingView != null) {
			this.loadingView.destroy();
			this.loadingView = null;
		}
		if (this.menuView != null) {
			this.menuView.destroyWebView();
			menuView = null;
		}
		hideVideoAd();
		sidebar = null;
		// Removing all children detaches every panel view from the layout before the references
		// are dropped.
		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}
		sideLayout = null;
		currentPage = null;
		previousPage = null;
		// Matches the application.retain call in onCreate.
		application.release();
	}

	private void dismissDialog() {
		// Does nothing when no dialog is tracked; a dialog that is already closed is simply
		// forgotten.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onResume() {
		// Cancels the notification that showNotification posted when the activity stopped.
		this.destroyed = false;
		active = true;
		NotificationManager manager = (NotificationManager) getSystemService("notification");
		manager.cancel(1330);
		manager.cancel(1331);
		if (this.playbackView != null) {
			this.playbackView.loadReservations();
		}
		// Cover counter steps; they appear only while the cover is up.
		this.updateProgressText("0/4");
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// destroyed was just cleared, so the startup path runs only when an active network is
		// connected. Otherwise a non-cancellable dialog offers wireless settings or exit.
		if ((this.destroyed) || ((networkInfo != null) && (networkInfo.isConnected()))) {
			this.updateProgressText("1/4");
			if (this.getGalmevelApp().getEpgLoader() != null) {
				NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService("connectivity"))
						.getActiveNetworkInfo();
				this.networkType = activeNetwork != null ? activeNetwork.getTypeName() : "";
				// The first connected resume chooses between the startup prompt and the library
				// check, and it opens the analytics session. Later resumes only restart playback
				// reporting.
				if (this.hasResumed == false) {
					SharedPreferences sharedPreferences = this.getSharedPreferences("galmevel.player", 0);
					boolean showPrompt = sharedPreferences.getBoolean("showPrompt", true);
					boolean shown = true;
					if ((this.destroyed) || (!showPrompt)) {
						shown = false;
					}
					// The prompt shows a checkbox, cannot be cancelled, and uses SearchKeyBlocker
					// as its key listener. Its OK listener is given the preferences, and the
					// cancel listener is given the activity.
					if (shown) {
						this.dismissDialog();
						SharedPreferences promptPrefs = this.getSharedPreferences("galmevel.player", 0);
						MessageDialog promptDialog = new MessageDialog(this, 2, (byte) 0);
						if ((this != null) && (!this.destroyed)) {
							promptDialog.showCheckBox();
							promptDialog.setTitle(this.getString(R.string.prompt))
									.setMessage(this.getString(R.string.prompt_user))
									.setOkButton(this.getString(R.string.ok), new PromptDismissClickListener(promptDialog, promptPrefs, this))
									.setCancelButton(this.getString(R.string.exit), new DismissFinishClickListener(promptDialog, this));
							promptDialog.setCancelable(false);
							promptDialog.setOnKeyListener(new SearchKeyBlocker());
							promptDialog.show();
						}
						this.dialog = promptDialog;
					} else {
						// When the prompt is turned off in preferences, the player library check
						// runs at once.
						this.checkPlayerLibs();
					}
					this.hasResumed = true;
					AnalyticsReporter reporter = application.getDataManager();
					String network = networkType;
					// timestamp and eid open the session; onDestroy turns them into the session
					// length and STARTDT.
					reporter.timestamp = System.currentTimeMillis();
					reporter.eid = AnalyticsReporter.getCurrentTimestamp();
					if (network == null) {
						network = "none";
					}
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("v", "1");
					parameters.put("tt", "u");
					parameters.put("n", AnalyticsReporter.randomSuffix());
					parameters.put("id", reporter.deviceId);
					parameters.put("sid", reporter.getSessionId());
					parameters.put("ma", Build.BRAND);
					parameters.put("ml", Build.MODEL);
					parameters.put("os", "Android");
					parameters.put("osv", Build.VERSION.RELEASE);
					parameters.put("an", reporter.appName);
					parameters.put("av", reporter.appVersion);
					parameters.put("l", AnalyticsReporter.getCountry2());
					parameters.put("nt", network);
					parameters.put("sr", reporter.resolution);
					if (reporter.imei != null) {
						parameters.put("i", reporter.imei);
					} else {
						parameters.put("i", "none");
					}
					parameters.put("mid", reporter.getMarketId());
					reporter.submit(parameters);
					HashMap<String, String> viewLog = new HashMap<String, String>();
					viewLog.put("VIEWLOG_TYPE", "application");
					viewLog.put("ACTION_TYPE", "applicationStart");
					viewLog.put("USERID", reporter.deviceId);
					viewLog.put("Operation_System", "Android");
					viewLog.put("os_version", Build.VERSION.RELEASE);
					viewLog.put("Device_Type", Build.MODEL);
					viewLog.put("Manufacturer", Build.BRAND);
					viewLog.put("Access_Point", AnalyticsReporter.getAccessPoint(reporter.context));
					viewLog.put("Resolution", reporter.resolution);
					viewLog.put("Network", network);
					viewLog.put("l", AnalyticsReporter.getCountry2());
					viewLog.put("url", "none");
					viewLog.put("PRG_Content_Length", "none");
					viewLog.put("PRG_Content_Startdt", "none");
					viewLog.put("cost", "none");
					viewLog.put("STARTDT", "none");
					viewLog.put("STOPDT", "none");
					viewLog.put("length", "none");
					viewLog.put("PRG_Content_Stopdt", "none");
					viewLog.put("app_v", reporter.appVersion);
					viewLog.put("Play_id", "1");
					viewLog.put("Login_ID", reporter.getSessionId());
					viewLog.put("marketid", reporter.getMarketId());
					if (reporter.imei != null){
						viewLog.put("imei", reporter.imei);
					}
				} else {
					this.application.getDataManager().startPlay(this.application.cpList, "application", null);
				}
			}
		} else {
			// Offline: the previous dialog is replaced by a network prompt whose buttons lead to
			// wireless settings or exit.
			this.dismissDialog();
			MessageDialog networkDialog = new MessageDialog(this, 2, (byte) 0);
			networkDialog.setCancelable(false);
			networkDialog.setTitle(this.getString(R.string.prompt))
					.setMessage(this.getString(R.string.network_message))
					.setOkButton(this.getString(R.string.ok), new WirelessSettingsListener(this, networkDialog))
					.setCancelButton(this.getString(R.string.exit), new CancelExitListener(networkDialog, this));
			if ((this != null) && (!this.destroyed)){
				networkDialog.show();
			}
			this.dialog = networkDialog;
		}
		// On return, the current page is shown and refreshed, except during a restore or while the
		// menu view is open.
		if ((this.restoring == false) && (this.currentPage != null)
				&& ((this.menuView == null) || (this.menuView.shown == false))) {
			this.currentPage.setVisible(true);
			this.currentPage.refresh();
		}
		super.onResume();
		// A web parameter from a deep link is opened in a browser once application.loading is set,
		// and then the activity finishes. If no app can open it, the exception is printed and the
		// activity stays.
		if (this.application.loading && (this.webUrl != null)) {
			Uri uri = Uri.parse(this.webUrl);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// A null component leaves the choice of target to intent resolution.
			intent.setComponent(null);
			try {
				this.startActivity(intent);
				this.application.loading = false;
				this.finish();
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	public final boolean isStopped() {
		return this.stopped;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent.
		this.setIntent(intent);
		NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(1330);
		manager.cancel(1331);
		manager.cancel(1337);
		manager.cancel(1336);
		// 播放列表跳转拿取数据
		if (intent != null && intent.getScheme() != null && intent.getScheme().equals("galmevel")) {
			String str = intent.getDataString();
			if (str != null) {
				Uri uri = Uri.parse(str);
				// Parsing mirrors onCreate: a missing or non-numeric id or type drops the link.
				try {
					launchItem = new VideoInfo();
					launchItem.index = Integer.parseInt(uri.getQueryParameter("id"));
					launchItem.logoUrl = uri.getQueryParameter("name");
					launchItem.playType = Integer.parseInt(uri.getQueryParameter("type"));
				} catch (NumberFormatException e) {
					launchItem = null;
					webUrl = null;
					return;
				}
				launchItem.rating = 11;
				webUrl = uri.getQueryParameter("web");
				this.active = false;
				// Before the main screen exists, the link is only stored and initViews plays it
				// later. After that point it plays now, with cpList switched to sinakandian before
				// playback reporting starts.
				if (rendered == true) {
					UrlGroup info = PurchaseRequester.getPlayUrls(launchItem, this);
					launchItem.streamUrl = info.key;
					for (int t = 0; t < info.items.size(); t++) {
						if ((((UrlInfo) info.items.get(t)).url != null) && (((UrlInfo) info.items.get(t)).url.length() > 0)) {
							launchItem.mediaInfo.url = ((UrlInfo) info.items.get(t)).url;
							launchItem.mediaInfo.id = ((UrlInfo) info.items.get(t)).id;
						}
					}
					application.getEpgLoader().clearQueues();
					application.cpList = "sinakandian";
					application.getDataManager().startPlay(application.cpList, "application", null);
					new LaunchMediaUrlTask(this, this, launchItem).execute(new Void[0]);
				}
			}
		} else {
			// For a reservation notification that arrives while the activity runs, nothing happens
			// until enterMainScreen has built the side bar and layout and playbackView exists.
			if ((intent != null) && (intent.getExtras() != null)
					&& (intent.getStringExtra("ReserveManager") != null)
					&& (intent.getStringExtra("ReserveManager").equals("galmevel.camera.reserve"))) {
				if ((this.sidebar != null) && (this.playbackView != null) && (sideLayout != null)) {
					this.sidebar.select(R.id.layout_btn_mydopool);
					previousPage = currentPage;
					currentPage = playbackView;
					// Only when a page was showing before does the content page get hidden, the
					// side bar made visible and the tab chosen by isrecordnotify. sideLayout being
					// set means rootLayout is set too, so getContentPage returns a panel here.
					if (previousPage != null) {
						previousPage.setVisible(false);
						currentPage.setVisible(true);
						getContentPage().setVisible(false);
						reserveId = intent.getIntExtra("reserveid", 0);
						manager.cancel(reserveId);
						sideLayout.setVisibility(View.VISIBLE);
						boolean notify = intent.getBooleanExtra("isrecordnotify", false);
						playbackView.switchTab(notify);
					}
					currentPage.setVisible(true);
				}
			} else {
				// Any other intent clears a stored deep link, so that neither initViews nor
				// onResume acts on it later.
				launchItem = null;
				webUrl = null;
			}
		}
	}

	public final void hidePopupView() {
		// Detaches the login panel and drops it; getPopupView builds a new one next time.
		if (popupView != null) {
			rootLayout.removeView(popupView.getView());
			popupView = null;
		}
	}

	public final void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService("notification");
		// All of this app's notifications are cleared first, so this method leaves at most the one
		// it posts below.
		manager.cancelAll();
		Notification notification = new Notification(R.drawable.icon, "",
				java.lang.System.currentTimeMillis());
		notification.tickerText = getString(R.string.tickerText);
		// Flag 2 is FLAG_ONGOING_EVENT, so the user cannot swipe the notification away.
		notification.flags = 2;
		Intent intent = new Intent(this, MainActivity.class);
		// After the first connected resume, the notification uses id 1330 with SINGLE_TOP
		// (536870912) to return to this instance; before it, id 1331 with CLEAR_TOP (67108864).
		// Request codes 0 and 1 keep the two PendingIntents apart, and 134217728 is
		// FLAG_UPDATE_CURRENT.
		if (hasResumed == true) {
			intent.setFlags(536870912);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 134217728);
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, getString(R.string.app_name));
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, getString(R.string.wait_choose));
			notification.contentIntent = pendingIntent;
			manager.notify(1330, notification);
		} else {
			intent.setFlags(67108864);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
					intent, 134217728);
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, getString(R.string.app_name));
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, getString(R.string.set_wifi));
			notification.contentIntent = pendingIntent;
			manager.notify(1331, notification);
		}
	}

	public final void startRendering() {
		// Sets update mode 1 and runs the updater's check on the UI thread.
		VersionUpdateManager updater = this.taskRunner;
		updater.updateMode = 1;
		updater.activity.runOnUiThread(updater.updateCheck);
	}

	@Override
	protected void onStart() {
		this.stopped = false;
		super.onStart();
	}

	@Override
	protected void onStop() {
		this.stopped = true;
		boolean isOnCall = this.application.getDeviceInfo().inCall;
		// Skipped after finish, which sets destroyed, and during a call. Otherwise an ongoing
		// notification is posted and playback reporting for cpList stops.
		if ((!this.destroyed) && (!isOnCall)) {
			showNotification();
			this.application.getDataManager().stopPlay(this.application.cpList);
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returned = true;
		// Closing the menu popup does not consume Back; the key still goes on through the checks
		// below.
		if (keyCode == KeyEvent.KEYCODE_BACK && menuHelper != null
				&& menuHelper.popup != null && menuHelper.popup.isShowing())
			menuHelper.popup.dismiss();
		// Order matters here: the login popup takes Back first, then the current page may consume
		// any key, and only an unhandled Back brings up the exit confirmation.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.popupView != null)
				&& (this.popupView.getView().isShown())) {
			hidePopupView();
			return returned;
		}
		if ((this.currentPage != null) && (this.currentPage.onKeyEvent(event))) {
			return returned;
		}
		// An unhandled Back replaces any tracked dialog with the exit confirmation. Other keys the
		// page did not take go to the default handling, whose result is returned.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!this.destroyed)) {
			this.dismissDialog();
			MessageDialog exitDialog = new MessageDialog(this, 2, (byte) 0);
			exitDialog
					.setTitle(this.getString(R.string.prompt))
					.setMessage(this.getString(R.string.exit_or_not))
					.setOkButton(this.getString(R.string.ok),
							new ConfirmExitListener(exitDialog, this))
					.setCancelButton(this.getString(R.string.cancle),
							new DismissDialogListener(exitDialog));
			if ((this != null) && (!this.destroyed)) {
				exitDialog.show();
			}
			this.dialog = exitDialog;
		} else
			returned = super.onKeyDown(keyCode, event);
		return returned;
	}

	public final void onCpListLoaded(byte[] cpList) {
		// The parsed list goes to gridView as pending. Before data is loaded, the EPG load starts
		// and message -10 follows after 30 s; once data is loaded, -10 is sent at once.
		gridView.setPendingList(this.config.parse(cpList));
		if (!this.dataLoaded) {
			this.application.loadEpg(this.handler);
			this.handler.sendEmptyMessageDelayed(-10, 30000L);
			return;
		}
		handler.sendEmptyMessage(-10);
		return;
	}

	public final void playChannel(VideoInfo channel) {
		new LaunchMediaUrlTask(this, this, channel).execute(new Void[0]);
	}

	public final void setProgressText(String text) {
		this.updateProgressText(text);
	}

	/**
	 * Every call builds a fresh content page: the old one is removed and its currentType saved,
	 * the new one inherits that type, its back stack is emptied, and fragmentType then picks what
	 * to show. Types 100 and 104 need a VideoInfo, 101 and 103 a Topic, and 102 an ErrorInfo. A
	 * mismatched or unknown type leaves the page visible but empty, with currentType unchanged.
	 */
	public final void showContent(int fragmentType, Object data, int referrer) {
		this.closeContentPage();
		this.contentPage = this.getContentPage();
		InfoPanel panel = this.contentPage;
		while (panel.fragmentManager.getBackStackEntryCount() > 0) {
			panel.fragmentManager.popBackStackImmediate();
		}
		this.contentPage.listener = this.backStackListener;
		this.contentPage.setVisible(true);
		switch (fragmentType) {
		default:
			break;
		case 104:
			if ((data instanceof VideoInfo)) {
				this.contentPage.showChannelEpg((VideoInfo) data);
				this.contentPage.currentType = referrer;
			}
			break;
		case 100:
			if ((data instanceof VideoInfo)) {
				this.contentPage.showChannelDetail((VideoInfo) data);
				this.contentPage.currentType = referrer;
			}
			break;
		case 101:
			if ((data instanceof Topic)) {
				this.contentPage.showColumn((Topic) data);
				this.contentPage.currentType = referrer;
			}
			break;
		case 103:
			if ((data instanceof Topic)) {
				this.contentPage.showColumnEpg((Topic) data);
				this.contentPage.currentType = referrer;
			}
			break;
		case 102:
			if ((data instanceof ErrorInfo)) {
				this.contentPage.showLabel((ErrorInfo) data);
				this.contentPage.currentType = referrer;
			}
			break;
		}
		// The current page is hidden but stays in currentPage.
		if (this.currentPage != null) {
			this.currentPage.setVisible(false);
		}
	}

	public final void startMenuHelper() {
		this.menuHelper.start();
	}

	public final void stopMenuHelper() {
		this.menuHelper.stop();
	}

	@Override
	public final void showLoading(boolean show) {
		// Does nothing before initViews creates the bar or after onDestroy clears it. bringToFront
		// keeps the bar above views added later.
		if (this.progressBar != null) {
			if (show) {
				this.progressBar.setVisibility(View.VISIBLE);
				this.progressBar.bringToFront();
				return;
			}
			this.progressBar.setVisibility(View.GONE);
		}
	}

	public final void setContentVisible(boolean visible) {
		if (this.currentPage != null && this.currentPage.getView() != null) {
			this.currentPage.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public final void setMenuVisible(boolean visible) {
		if (this.menuView != null) {
			this.menuView.setVisible(visible);
		}
	}

	public final void setOverlayShown(boolean shown) {
		if (this.shadeView != null) {
			this.shadeView.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Built on first use and added on top of rootLayout's other children, so it needs rootLayout
	 * and works only after enterMainScreen.
	 */
	public final LoginPanel getPopupView() {
		if (popupView == null) {
			this.popupView = new LoginPanel(this, this);
			this.rootLayout.addView(this.popupView.getView());
		}
		return popupView;
	}

	public final InfoPanel getContentPage() {
		// Returns null before enterMainScreen sets rootLayout and after onDestroy clears it. A new
		// panel starts with the currentType saved from the last closed page.
		if ((this.contentPage == null) && (this.rootLayout != null)) {
			this.contentPage = new InfoPanel(this, this, this.application.getEpgLoader());
			this.contentPage.currentType = savedMode;
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(-1, -1);
			layout.addRule(RelativeLayout.RIGHT_OF, R.id.layoutSide);
			this.rootLayout.addView(this.contentPage.view, layout);
		}
		return this.contentPage;
	}

	public final void closeContentPage() {
		// currentType is saved before the panel is dropped so that it carries into the next
		// getContentPage.
		if ((this.contentPage != null) && (this.contentPage.view != null)
				&& (this.rootLayout != null)) {
			this.rootLayout.removeView(this.contentPage.view);
			savedMode = this.contentPage.currentType;
			this.contentPage = null;
		}
	}

	/**
	 * resId is applied at once, and flag is the index that enterMainScreen reads on the next start
	 * to pick the same background.
	 */
	public final void setWallpaper(int resId, int flag) {
		this.rootLayout.setBackgroundResource(resId);
		SharedPreferences.Editor editor = this.wallpaperPrefs.edit();
		editor.putInt(this.wallpaperKey, flag);
		editor.commit();
	}

	public final boolean isGridEmpty() {
		boolean empty = false;
		// A null item list and an empty one both count as empty.
		if ((gridView.getCpItems() == null) || (gridView.getCpItems().size() == 0)) {
			empty = true;
		}
		return empty;
	}

	@Override
	public void finish() {
		// destroyed is set before finishing so that the following onStop posts no notification.
		this.destroyed = true;
		super.finish();
	}

}
