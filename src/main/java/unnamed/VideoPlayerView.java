/*
 * Builds and runs the on-screen control overlay for a playing channel or stream. It inflates the
 * control layout into the given root layout and wires the buttons, the volume seek bar, the
 * channel popup, and the logo and float ads; in modes other than 3 and 4 it also adds an OAuth
 * panel. The constructor does all setup and ends by refreshing the title and ads and starting the
 * channel-list load; destroy releases the EPG listener, advert registration, OAuth web view and
 * logo-ad resources. The shared channel object is changed in place by quality switches and
 * channel-list updates, and the title, quality buttons and share panel are redrawn from it.
 * setControlsVisible is the hub for showing and hiding the controls: showing restarts the
 * lastActivityTime clock, hiding reports the elapsed seconds to the ad stats, and both toggle
 * float-ad refresh.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import galmevel.Media.PlayView;
import galmevel.MediaPlay.VideoActivity;
import galmevel.ad.ChannelAdvertController;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class VideoPlayerView extends PlayerBase implements SeekBar.OnSeekBarChangeListener {

    public boolean enabled;
    GoogleAnalyticsTracker analytics;
    Context context;
    Handler uiHandler;
    RelativeLayout rootLayout;
    VideoInfo channel;
    PlayView playView;
    /**
     * Stream URL up to, but not including, the first '?', written under a lock on this view in
     * onPlay; it stays null until a URL with a query string plays.
     */
    String streamBaseUrl;
    ContentAd currentChannel;
    /**
     * Raw list read as UrlInfo entries, one per stream quality; switchQuality returns early and
     * updateQualityButtons leaves all three quality buttons disabled while it is null or holds
     * only one entry.
     */
    ArrayList channelList;
    ChannelAdvertController channelAdvert;
    private SubmitListener controlCallbackA;
    private SubmitValidator controlCallbackB;
    private Drawable floatAdDrawable;
    PostResultCallback controlListener;
    PostResultCallback panelListener;
    ChannelListAdapter favoriteAdapter;
    SharePanel controlPanel;
    WeiboLoginView loginPanel;
    BaseView menuPanel;
    BaseAdapter popupAdapter;
    private View.OnTouchListener touchListener;
    private View.OnClickListener titleClickListener;
    private View.OnClickListener adClickListener;
    /**
     * Time in milliseconds when play began or the controls were last shown; reportWatchTime
     * measures the seconds since this moment.
     */
    public long lastActivityTime;
    private View.OnClickListener stopClickListener;
    private View.OnClickListener pauseClickListener;
    private View.OnClickListener playClickListener;
    /**
     * Set by startLoading and cleared only by resetLoading, so at most one LoadingTask is started
     * per loading cycle.
     */
    private boolean loadingFlag;
    ExitCallback loginListener;
    LoginDialogListener shareListener;
    QqLoginCallback signListener;
    RenrenLoginCallback favListener;
    private OnLoginSucceededListener volumeMenuListener;
    private OnLoginFailedListener volumeMenuChangeListener;
    private OnLoginCancelListener volumeMenuKeyListener;
    private OAuthSuppressor volumeMenuDismissListener;
    private View.OnClickListener favClickListener;
    private View.OnClickListener allChannelClickListener;
    ListCallback channelCallback;
    Handler handler;
    private EpgCallback pageCallback;
    private View.OnClickListener qualityChaoListener;
    private View.OnClickListener qualityGaoListener;
    private View.OnClickListener qualityBiaoListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private View.OnClickListener exitClickListener;
    private View.OnClickListener zoomClickListener;
    private View.OnClickListener signShareClickListener;
    MenuCallback menuCallback;
    OverlayCallback overlayCallback;
    boolean available;
    GalmevelApplication application;
    /**
     * Weak reference to the EPG JSON from the update manager; updateTitle does nothing once the
     * reference or its referent is null.
     */
    WeakReference epgJson;
    AnalyticsReporter statTracker;
    int initialVolume;
    public RelativeLayout controlLayout;
    private TextView signText;
    private TextView shareText;
    private TextView stopText;
    private TextView favText;
    private TextView allChannelText;
    private LogoAdvertController logoAd;
    private SeekBar volumeBar;
    private ImageView floatAdView;
    RelativeLayout codeStreamLayout;
    private ImageView chaoqingView;
    private ImageView gaoqingView;
    private ImageView biaoqingView;
    TextView epgNameText;
    RelativeLayout topLayout;
    private TextView titleText;
    TextView channelNameText;
    ImageView zoomButton;
    TextView pauseText;
    TextView playText;
    public View cyclePlayView;
    TextView cycleTitleText;
    Button favButton;
    PopupWindow channelPopup;
    ListView channelListView;
    ProgressBar mediaProgress;
    OAuthController volumeMenu;
    boolean finished;
    ArrayList pendingChannels;
    PlaybackCallback callback;
    OnAdActionListener adActionListener;
    public boolean remoteMode;

    /**
     * Opens the channel popup only when an adapter has been assigned, and dismissChannelPopup
     * clears popupAdapter, so after a dismissal this is a no-op until a new adapter is set. The
     * list is rebound only when it holds a different adapter. The controls are hidden first, and
     * the popup is placed at offset 0,0 of the root layout with no gravity flags.
     */
    static void showChannelPopup(VideoPlayerView view) {
        if (view.popupAdapter != null) {
            if (view.channelListView.getAdapter() != view.popupAdapter) {
                view.channelListView.setAdapter(view.popupAdapter);
            }
            view.setControlsVisible(false);
            view.cyclePlayView.setVisibility(View.VISIBLE);
            view.channelPopup.showAtLocation(view.rootLayout, 0, 0, 0);
        }
    }

    // Switches to the stream of the given quality and refreshes the controls.
    static void switchQuality(VideoPlayerView view, int quality) {
        // Nothing happens without a channel or a stream list, or when the requested quality id is
        // already the current one.
        if (view.channel != null && view.channel.mediaInfo.id != quality && view.channelList != null) {
            boolean found = false;
            // The loop does not stop at a match, so if several entries share the id, the last one
            // becomes the channel's mediaInfo.
            for (UrlInfo stream : (ArrayList<UrlInfo>) view.channelList) {
                if (stream.id == quality) {
                    view.channel.mediaInfo = stream;
                    found = true;
                }
            }
            // Only a found quality triggers the refresh: quality buttons, share-panel coordinate
            // visibility from streamUrl, title, ad state via onResume, removal of two named files
            // through the request queue, then message 12 to the UI handler.
            if (found) {
                view.updateQualityButtons();
                if (view.controlPanel != null) {
                    boolean hasShareInfo = view.channel.streamUrl != null && view.channel.streamUrl.length() != 0;
                    view.controlPanel.setCoordVisible(hasShareInfo);
                }
                view.updateTitle();
                view.onResume();
                view.application.getRequestQueue().removeFile("HomeScreenshot.jpg");
                view.application.getRequestQueue().removeFile("SignPic.png");
                view.uiHandler.sendEmptyMessage(12);
            }
        }
    }

    /**
     * Copies fps from the first list entry whose index matches the current channel and stops
     * there; a null list or no match leaves fps unchanged. The current channel must be set,
     * because its index is read for every entry.
     */
    static void updateChannelFps(VideoPlayerView view, ArrayList list) {
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                VideoInfo info = (VideoInfo) iterator.next();
                if (info.index == view.channel.index) {
                    view.channel.fps = info.fps;
                    return;
                }
            }
        }
    }

    /**
     * Static entry point into the private updateChannelInfo.
     */
    static void applyChannelList(VideoPlayerView view, ArrayList list) {
        view.updateChannelInfo(list);
    }

    /**
     * Showing hides the controls and calls startPlay with 'playing_login'; hiding restores the
     * controls and calls stopPlay for 'Share', 'playing_login' and 'Sign'. The stat calls are
     * skipped when no tracker exists, but loginPanel must already be set in both branches.
     */
    static void setLoginPanelVisible(VideoPlayerView view, boolean show) {
        if (show) {
            view.setControlsVisible(false);
            view.loginPanel.rootLayout.setVisibility(View.VISIBLE);
            if (view.statTracker != null) {
                view.statTracker.startPlay("playing_login", "channel", null);
            }
        } else {
            view.loginPanel.rootLayout.setVisibility(View.GONE);
            view.setControlsVisible(true);
            if (view.statTracker != null) {
                view.statTracker.stopPlay("Share");
                view.statTracker.stopPlay("playing_login");
                view.statTracker.stopPlay("Sign");
            }
        }
    }

    /**
     * A null favourites result from the database becomes an empty list, so the adapter always
     * receives a list. The loading spinner is hidden and the list is made visible before the items
     * are set.
     */
    static void showFavoriteChannels(VideoPlayerView view) {
        ArrayList list = DbOperator.getInstance().getFavChannels();
        ArrayList channels = list == null ? new ArrayList() : list;
        view.mediaProgress.setVisibility(View.GONE);
        view.channelListView.setVisibility(View.VISIBLE);
        view.favoriteAdapter.setItems(channels);
        view.favoriteAdapter.notifyDataSetChanged();
        if (view.statTracker != null) {
            view.statTracker.stopPlay("Add_Fav");
        }
    }

    /**
     * Builds the whole overlay in one pass. The context must be a VideoActivity, because near the
     * end its application is fetched through that cast. All listener objects are created before
     * any view is inflated, so the findViewById calls below can attach them straight away.
     */
    public VideoPlayerView(Context context, GoogleAnalyticsTracker analytics,
            int playMode, RelativeLayout rootLayout, Handler uiHandler, VideoInfo channel, GalmevelApplication application) {
        super(playMode);
        enabled = true;
        streamBaseUrl = null;
        currentChannel = null;
        channelList = null;
        touchListener = new TouchListener(this);
        titleClickListener = new TitleClickListener(this);
        adClickListener = new FloatAdClickListener(this);
        lastActivityTime = 0;
        stopClickListener = new VideoStopClickListener(this);
        pauseClickListener = new ShowPlayerClickListener(this);
        playClickListener = new PlayClickListener(this);
        loadingFlag = false;
        loginListener = new ExitCallbackImpl(this);
        shareListener = new LoginDialogAdapter(this);
        signListener = new QqLoginAdapter(this);
        favListener = new RenrenLoginAdapter(this);
        volumeMenuListener = new LoginSucceededListener(this);
        volumeMenuChangeListener = new LoginFailedListener(this);
        volumeMenuKeyListener =  new LoginCancelListener(this);
        volumeMenuDismissListener = new OAuthSuppressorImpl(this);
        favClickListener = new FavClickListener(this);
        allChannelClickListener = new AllChannelClickListener(this);
        channelCallback = new ChannelListCallback(this);
        handler = new ViewHandler(this);
        pageCallback = new EpgCallbackImpl(this);
        qualityChaoListener = new QualityChaoListener(this);
        qualityGaoListener = new QualityGaoListener(this);
        qualityBiaoListener = new QualityBiaoListener(this);
        itemClickListener = new ChannelItemClickListener(this);
        exitClickListener = new ExitClickListener(this);
        zoomClickListener = new ZoomClickListener(this);
        signShareClickListener = new SignShareClickListener(this);
        controlCallbackA = new ShareCallback(this);
        controlCallbackB = new SubmitValidatorImpl(this);
        menuCallback = new MenuCallbackImpl(this);
        overlayCallback = new OverlayCallbackImpl(this);
        available = true;
        this.context = context;
        this.analytics = analytics;
        this.rootLayout = rootLayout;
        this.channel = channel;
        this.uiHandler = uiHandler;
        channelAdvert = new ChannelAdvertController(context);
        channelAdvert.adSettings = application.getRequestQueue();
        channelAdvert.advertSource = application.getEpgLoader();
        this.application = application;
        epgJson = null;
        statTracker = this.application.getDataManager();
        initialVolume = this.application.getDeviceInfo().volume;
        // Registers the float-ad broadcast receiver and schedules its alarm with the channel's fps
        // and index; destroy later unregisters the controller.
        setAdParams(this.channel.fps, this.channel.index, uiHandler);
        epgJson = this.application.getEpgUpdateManager().getEpgData();
        // pageCallback stays registered with the EPG update manager until destroy removes it.
        this.application.getEpgUpdateManager().addListener(pageCallback);
        controlsView = new RelativeLayout(this.context);
        controlsView.setClickable(false);
        controlLayout = (RelativeLayout) View.inflate(this.context, R.layout.view_videocontrol, null);
        // Both -1 values are MATCH_PARENT, so the control layout fills controlsView.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(-1, -1);
        ((RelativeLayout) controlsView).addView(controlLayout, layoutparams);
        ((RelativeLayout) controlLayout.findViewById(R.id.layout_videocontrol_bottom)).setOnTouchListener(touchListener);
        LinearLayout layout = (LinearLayout) controlLayout.findViewById(R.id.layout_btncontrol_bottom);
        signText = (TextView) controlLayout.findViewById(R.id.tv_sign);
        signText.setOnClickListener(signShareClickListener);
        shareText = (TextView) controlLayout.findViewById(R.id.tv_share);
        shareText.setOnClickListener(signShareClickListener);
        stopText = (TextView) controlLayout.findViewById(R.id.tv_stop);
        stopText.setOnClickListener(stopClickListener);
        favText = (TextView) controlLayout.findViewById(R.id.tv_fav);
        favText.setOnClickListener(favClickListener);
        allChannelText = (TextView) controlLayout.findViewById(R.id.tv_allchannel);
        allChannelText.setOnClickListener(allChannelClickListener);
        // The bottom button row is made INVISIBLE (4), so it keeps its space, when playType is 0
        // and the info type is anything other than 1.
        if (this.channel.playType == 0 && this.channel.getInfoType() != 1)
            layout.setVisibility(4);
        ImageView imageview = (ImageView) controlLayout.findViewById(R.id.imageview_logoad);
        logoAd = new LogoAdvertController(context, imageview);
        logoAd.resourceManager = this.application.getRequestQueue();
        LogoAdvertController logoadvertcontroller = logoAd;
        NetworkManager session = this.application.getEpgLoader();
        logoadvertcontroller.session = session;
        RelativeLayout relativelayout = rootLayout;
        VideoInfo channelinfo = channel;
        logoadvertcontroller.container = relativelayout;
        logoadvertcontroller.adInfo = channelinfo;
        AdConfigManager adconfigmanager = AdConfigManager.getInstance();
        Context context1 = logoadvertcontroller.context;
        logoadvertcontroller.logoAdInfo = adconfigmanager.getLogoAdInfo(channelinfo.index);
        // A logo ad whose endTime is already earlier than the current time is dropped, so the
        // default logo is shown instead.
        long l = System.currentTimeMillis();
        VideoAdInfo logoadinfo = logoadvertcontroller.logoAdInfo;
        if (logoadinfo != null && logoadinfo.endTime < l) {
            logoadinfo = null;
            logoadvertcontroller.logoAdInfo = null;
        }
        if (logoadinfo != null) {
            // When drawables are already cached for this ad, the first one is shown at once and
            // the controller is marked shown, which later lets reportWatchTime send its seconds.
            // An optional locationUrl is loaded into a lazily created VideoAdController with a
            // close callback.
            Drawable drawables[] = logoadvertcontroller.resourceManager.loadDrawables(12, logoadinfo);
            if (drawables != null && drawables.length != 0) {
                logoadvertcontroller.shown = true;
                String s = logoadvertcontroller.logoAdInfo.locationUrl;
                if (s != null && s.length() > 0) {
                    if (logoadvertcontroller.imageLoader == null)
                        logoadvertcontroller.imageLoader = new VideoAdController(logoadvertcontroller.context);
                    logoadvertcontroller.imageLoader.loadUrl(logoadvertcontroller.logoAdInfo.locationUrl);
                    VideoAdController videoadcontroller = logoadvertcontroller.imageLoader;
                    videoadcontroller.setListener(new LogoCloseCallback(logoadvertcontroller));
                }
                ImageView imageview1 = logoadvertcontroller.imageView;
                Drawable drawable = drawables[0];
                imageview1.setBackgroundDrawable(drawable);
                imageview1.setOnClickListener(new LogoClickListener(logoadvertcontroller));
            } else {
                // With no cached image, an async task fetches it while the default logo resource
                // fills the slot in the meantime.
                LogoImageLoadTask logoimageloadtask = new LogoImageLoadTask(logoadvertcontroller, (byte)0);
                VideoAdInfo logoadayinfo[] = new VideoAdInfo[1];
                logoadayinfo[0] = logoadvertcontroller.logoAdInfo;
                logoimageloadtask.execute(logoadayinfo);
                logoadvertcontroller.imageView.setBackgroundResource(R.drawable.logo_galmevel);
            }
        } else {
            logoadvertcontroller.imageView.setBackgroundResource(R.drawable.logo_galmevel);
        }
        volumeBar = (SeekBar) controlLayout.findViewById(R.id.seekbar_volume);
        volumeBar.setOnSeekBarChangeListener(this);
        // 'audio' is the audio service name and stream 3 is STREAM_MUSIC, so the bar spans 0 to
        // that stream's maximum volume.
        volumeBar.setMax(((AudioManager)this.context.getSystemService("audio")).getStreamMaxVolume(3));
        RelativeLayout relativelayout1 = (RelativeLayout) controlLayout.findViewById(R.id.layout_floatad);
        floatAdView = (ImageView) relativelayout1.findViewById(R.id.imageview_floatad);
        floatAdView.setOnClickListener(adClickListener);
        codeStreamLayout = (RelativeLayout) controlLayout.findViewById(R.id.layout_codestream);
        chaoqingView = (ImageView) codeStreamLayout.findViewById(R.id.ID_CHAOQING);
        chaoqingView.setOnClickListener(qualityChaoListener);
        gaoqingView = (ImageView) codeStreamLayout.findViewById(R.id.ID_GAOQING);
        gaoqingView.setOnClickListener(qualityGaoListener);
        biaoqingView = (ImageView) codeStreamLayout.findViewById(R.id.ID_BIAOQING);
        biaoqingView.setOnClickListener(qualityBiaoListener);
        epgNameText = (TextView) controlLayout.findViewById(R.id.tv_epgname);
        topLayout = (RelativeLayout) controlLayout.findViewById(R.id.layout_videocontrol_top);
        topLayout.setOnTouchListener(touchListener);
        ((Button) topLayout.findViewById(R.id.btn_exit)).setOnClickListener(exitClickListener);
        titleText = (TextView) topLayout.findViewById(R.id.tv_title);
        channelNameText = (TextView) controlLayout.findViewById(R.id.tv_channelname);
        AdConfigManager adconfigmanager1 = AdConfigManager.getInstance();
        Context context2 = this.context;
        // The title starts as the content ad's name followed by the channel's logoUrl, or by the
        // app name when logoUrl is null; with no content ad, the title is left to updateTitle.
        currentChannel = adconfigmanager1.getContentAd(this.channel.index);
        if (currentChannel != null) {
            if (this.channel.logoUrl != null)
                titleText.setText((new StringBuilder(String.valueOf(currentChannel.name))).append(this.channel.logoUrl).toString());
            else
                titleText.setText((new StringBuilder(String.valueOf(currentChannel.name))).append(this.context.getResources().getString(R.string.app_name)).toString());
        }
        titleText.setOnClickListener(titleClickListener);
        zoomButton = (ImageView) topLayout.findViewById(R.id.btn_zoom);
        zoomButton.setOnClickListener(zoomClickListener);
        LinearLayout linearlayout = (LinearLayout) topLayout.findViewById(R.id.progressbar_vod_layout);
        // Modes 3 and 4 get the progress row, time labels, seek bar and pause/play buttons. Stop
        // and the quality row are hidden, and the plain title is replaced by the progress row.
        if (super.mode == 3 || super.mode == 4) {
            currentTimeView = (TextView) linearlayout.findViewById(R.id.tv_vodCurrentTime);
            totalTimeView = (TextView) linearlayout.findViewById(R.id.tv_vodEndTime);
            seekBar = (SeekBar) linearlayout.findViewById(R.id.seekbar_vod);
            pauseText = (TextView) controlLayout.findViewById(R.id.tv_pause);
            playText = (TextView) controlLayout.findViewById(R.id.tv_play);
            pauseText.setVisibility(View.VISIBLE);
            pauseText.setOnClickListener(pauseClickListener);
            playText.setOnClickListener(playClickListener);
            stopText.setVisibility(View.GONE);
            playText.setVisibility(View.GONE);
            codeStreamLayout.setVisibility(View.GONE);
            initSeekBar();
            linearlayout.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            linearlayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        // A non-null extra or a positive lastPlayed shows extra as a caption and hides both the
        // quality row and the top bar, overriding what the mode branch above set for the top bar.
        if (this.channel.extra != null || this.channel.lastPlayed > 0L) {
            epgNameText.setText(this.channel.extra);
            codeStreamLayout.setVisibility(View.GONE);
            epgNameText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        } else {
            epgNameText.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(-1, -1);
        rootLayout.addView(controlsView, layoutparams1);
        cyclePlayView = LayoutInflater.from(this.context).inflate(R.layout.view_cycleplay, null);
        cyclePlayView.setVisibility(View.GONE);
        cyclePlayView.setOnTouchListener(touchListener);
        cycleTitleText = (TextView) cyclePlayView.findViewById(R.id.title_text);
        // Gravity 17 is CENTER.
        cycleTitleText.setGravity(17);
        cycleTitleText.setTextAppearance(this.context, android.R.attr.textAppearanceLarge);
        
        favButton = (Button)cyclePlayView.findViewById(R.id.title_bt);
        DbOperator dboperator = DbOperator.getInstance();
        VideoInfo channelinfo1 = this.channel;
        // The favourite button starts in the selected style only when the database already holds
        // this channel.
        if (dboperator.channelExists(channelinfo1))
            favButton.setBackgroundResource(R.drawable.fav_channel_selected);
        else
            favButton.setBackgroundResource(R.drawable.fav_channel);
        favButton.setOnClickListener(new FavButtonClickListener(this));
        // The popup width is 250 dp converted to pixels for this display (unit 1 is DIP), the
        // height wraps its content (-2), and the popup is focusable so it can receive key events.
        channelPopup = new PopupWindow(cyclePlayView, (int)TypedValue.applyDimension(1, 250F, this.context.getResources().getDisplayMetrics()), -2, true);
        channelPopup.setOnDismissListener(new PopupDismissListener(this));
        cyclePlayView.setOnKeyListener(new PopupKeyListener(this));
        channelListView = (ListView) cyclePlayView.findViewById(R.id.listview_video);
        channelListView.setOnItemClickListener(itemClickListener);
        channelListView.setScrollBarStyle(0);
        mediaProgress = (ProgressBar)cyclePlayView.findViewById(R.id.media_progress);
        RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(1, 250F, this.context.getResources().getDisplayMetrics()), -2);
        layoutparams2.addRule(10, -1);
        layoutparams2.addRule(9, -1);
        // The OAuth panel exists only outside modes 3 and 4, so volumeMenu stays null in those
        // modes and every use of it checks for null; it is centred (rule 13) in the root layout.
        if (super.mode != 3 && super.mode != 4) {
            volumeMenu = new OAuthController(this.context);
            volumeMenu.requestParams = this.application.getEpgLoader();
            volumeMenu.setSuccessListener(volumeMenuListener);
            volumeMenu.setFailureListener(volumeMenuChangeListener);
            volumeMenu.setCancelListener(volumeMenuKeyListener);
            volumeMenu.setSuppressor(volumeMenuDismissListener);
            RelativeLayout.LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(-2, -2);
            layoutparams3.addRule(13, -1);
            rootLayout.addView(volumeMenu.container, layoutparams3);
        }
        // The final steps refresh the title, refresh the ads through onResume, and start a
        // background channel load.
        updateTitle();
        finished = false;
        onResume();
        (new LoadChannelsTask(this, (byte)0)).execute(new Void[0]);
        // loadListData may already return channels here; a non-empty result is applied immediately
        // through updateChannelInfo.
        pendingChannels = ((GalmevelApplication)((VideoActivity)this.context).getApplication()).loadListData(channelCallback);
        if (pendingChannels != null && pendingChannels.size() > 0)
            updateChannelInfo(pendingChannels);
    }

    /**
     * Routes a key to the first open overlay in this order: menu panel, OAuth panel, login panel,
     * share panel. The menu and OAuth panels decide for themselves whether they consumed the key;
     * the login and share panels are closed and the key counts as handled. With nothing open it
     * returns false, so the caller can process the key.
     */
    public final boolean handleKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (isMenuShowing()) {
            handled = menuPanel.onKeyEvent(event);
        } else if (volumeMenu != null && volumeMenu.shown) {
            handled = volumeMenu.onKeyEvent(event);
        } else if (isLoginPanelShowing()) {
            setLoginPanelVisible(this, false);
        } else if (controlPanel != null && controlPanel.isCoordVisible()) {
            controlPanel.hide();
            setControlsVisible(true);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Releases what the constructor acquired: the EPG listener, the OAuth web view, the float-ad
     * registration, and the logo-ad loader and image. Afterwards volumeMenu and logoAd are null,
     * so key routing skips the OAuth panel and reportWatchTime sends nothing.
     */
    public final void destroy() {
        finished = true;
        application.getEpgUpdateManager().removeListener(pageCallback);
        if (volumeMenu != null) {
            volumeMenu.destroyWebView();
            volumeMenu = null;
        }
        if (channelAdvert != null) {
            channelAdvert.unregister();
        }
        if (logoAd != null) {
            LogoAdvertController controller = logoAd;
            if (controller.imageLoader != null) {
                controller.imageLoader.destroy();
                controller.imageLoader = null;
            }
            if (controller.imageView != null) {
                controller.imageView.setBackgroundDrawable(null);
            }
            logoAd = null;
        }
    }

    /**
     * Stores fps, index and handler on the advert controller, registers its receiver for the
     * 'getstandingfloatadvert' action, schedules its alarm and marks it not destroyed. Does
     * nothing when channelAdvert is null.
     */
    public final void setAdParams(int fps, int index, Handler callbackHandler) {
        if (channelAdvert != null) {
            ChannelAdvertController controller = channelAdvert;
            controller.dispatchState = fps;
            controller.channelId = index;
            controller.handler = callbackHandler;
            controller.context.registerReceiver(controller.dispatcherReceiver, new IntentFilter("getstandingfloatadvert"));
            controller.scheduleAlarm(true);
            controller.destroyed = false;
        }
    }

    /**
     * Refreshes the float ad with false unless the shared controller is paused, and while playing
     * reports the watch time since lastActivityTime, before the base class resumes.
     */
    @Override
    public final void onResume() {
        if (!ChannelAdvertController.getInstance(application).paused) {
            updateAdvert(false);
        }
        if (playing) {
            reportWatchTime();
        }
        super.onResume();
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public final void setAdClickListener(OnAdActionListener listener) {
        this.adActionListener = listener;
    }

    /**
     * Before the stream is reloaded (another quality or channel): the controls hide and count as
     * not playing until the next onPlay.
     */
    public final void reset() {
        playing = false;
        hide();
    }

    /**
     * Sent when the float ad has been fetched: shows it while the controls are up.
     */
    public final void setActive(boolean active) {
        // The float ad is requested only when the caller reports it ready and the control layout
        // is visible; otherwise it is hidden.
        setAdVisible(active && controlLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * The playing flag is cleared even when no player exists.
     */
    public final void pause() {
        if (player != null) {
            player.pause();
        }
        playing = false;
    }

    /**
     * The playing flag is set even when no player exists.
     */
    public final void resume() {
        if (player != null) {
            player.start();
        }
        playing = true;
    }

    /**
     * Finds the first entry whose index equals the channel's; if none matches, nothing changes.
     * priority and logoUrl are always copied, but fps is only filled when it is zero or less: fps
     * 0 with an entry fps of 25 becomes 25, while fps 30 stays 30. The name label then reads
     * priority, a space and logoUrl, such as '12 News'.
     */
    private void updateChannelInfo(ArrayList list) {
        if (list != null) {
            Iterator iterator = list.iterator();
            VideoInfo info;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                info = (VideoInfo) iterator.next();
            } while (info.index != channel.index);
            channel.priority = info.priority;
            channel.logoUrl = info.logoUrl;
            if (channel.fps <= 0) {
                channel.fps = info.fps;
            }
            if (channelNameText != null) {
                channelNameText.setText(channel.priority + " " + channel.logoUrl);
            }
        }
    }

    /**
     * Closes every overlay that exists and returns to the control layout. dismissChannelPopup also
     * makes the controls visible, so controlLayout must already be set.
     */
    public final void hideAllPanels() {
        if (controlPanel != null) {
            controlPanel.hide();
        }
        if (loginPanel != null) {
            loginPanel.rootLayout.setVisibility(View.GONE);
        }
        if (volumeMenu != null) {
            volumeMenu.setVisible(false);
        }
        if (controlLayout != null) {
            setControlsVisible(true);
        }
        if (menuPanel != null) {
            menuPanel.hide();
        }
        dismissChannelPopup();
    }

    public final void dismissChannelPopup() {
        if (channelPopup != null) {
            channelPopup.dismiss();
        }
        // Clearing the adapter means showChannelPopup does nothing until a new one is assigned.
        // The controls are then shown and raised above the other children of their parent.
        popupAdapter = null;
        setControlsVisible(true);
        controlLayout.invalidate();
        controlLayout.bringToFront();
    }

    public final void showBitmap(Bitmap bitmap, RawData data) {
        // Posting to the root layout runs the display on its UI thread, so this can be called from
        // a background thread.
        rootLayout.post(new ShowBitmapRunnable(this, bitmap, data));
    }

    @Override
    public final void onPlay() {
        // Restarts the watch-time clock and syncs the volume bar with the current music-stream
        // volume before the base class handles play.
        lastActivityTime = System.currentTimeMillis();
        int streamVolume = ((AudioManager) context.getSystemService("audio")).getStreamVolume(3);
        volumeBar.setProgress(streamVolume);
        super.onPlay();
        if (channel != null && channel.mediaInfo.url != null) {
            // strip the query string ('?') from the stream url
            int indexOf = channel.mediaInfo.url.indexOf(63);
            // Without a '?', streamBaseUrl keeps its previous value; 'a/live.m3u8?k=1' becomes
            // 'a/live.m3u8'.
            if (-1 != indexOf) {
                synchronized (this) {
                    streamBaseUrl = channel.mediaInfo.url.substring(0, indexOf);
                }
            }
        }
    }

    /**
     * When showing, zeroes the controller's load and request times and, if its frequency check
     * passes, looks for a drawable. With exactly one pending ad, the cached type-9 images are
     * tried and the first is kept; otherwise an existing drawable is reused. If neither gives one,
     * images are requested asynchronously with an AdvertLoadCallback, this call finds no drawable,
     * and the view is left as it was. A found drawable is shown and unpauses the shared
     * controller. Hiding just sets the view GONE. In both cases the advert is refreshed unless the
     * shared controller is paused.
     */
    public final void setAdVisible(boolean visible) {
        Drawable drawable = null;
        if (visible) {
            ChannelAdvertController controller = channelAdvert;
            controller.lastLoadTime = 0L;
            controller.lastRequestTime = 0L;
            if (!controller.checkEnabled()) {
                Log.d("ChannelAdvertController", " Frequency return null");
            } else {
                loadAd: {
                    if (controller.pendingCount == 1) {
                        FloatingAd adInfo = controller.adList;
                        Drawable[] drawables;
                        if (controller.adSettings != null) {
                            drawables = controller.adSettings.loadDrawables(9, adInfo);
                        } else {
                            drawables = null;
                        }
                        if (drawables != null) {
                            drawable = drawables[0];
                        }
                        controller.drawable = drawable;
                        if (controller.drawable != null) {
                            break loadAd;
                        }
                    } else if (controller.drawable != null) {
                        break loadAd;
                    }
                    // Reached only when no drawable was found above; the async request fills
                    // controller.drawable later.
                    FloatingAd adInfo = controller.adList;
                    controller.channelListener = new AdvertLoadCallback(controller, (byte) 0);
                    if (controller.adSettings != null) {
                        controller.adSettings.requestImages(9, adInfo, controller.channelListener);
                    }
                }
                drawable = controller.drawable;
            }
            floatAdDrawable = drawable;
            if (floatAdDrawable != null) {
                floatAdView.setBackgroundDrawable(floatAdDrawable);
                ChannelAdvertController.getInstance(application).paused = false;
                floatAdView.setVisibility(View.VISIBLE);
            }
        } else {
            floatAdView.setVisibility(View.GONE);
        }
        if (!ChannelAdvertController.getInstance(context).paused) {
            channelAdvert.refreshAdvert(visible);
        }
    }

    public final void updateAdvert(boolean visible) {
        channelAdvert.refreshAdvert(visible);
    }

    /**
     * The same frequency check that setAdVisible applies before loading a drawable.
     */
    public final boolean isAdEnabled() {
        return channelAdvert.checkEnabled();
    }

    /**
     * Clamps the value into 0 to the music stream's maximum: with a maximum of 15, 20 becomes 15
     * and -3 becomes 0. Only the bar is set here; the audio stream changes through
     * onProgressChanged when the bar's progress changes.
     */
    public final void setVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        }
        int streamMaxVolume = ((AudioManager) context.getSystemService("audio")).getStreamMaxVolume(3);
        int clamped = volume > streamMaxVolume ? streamMaxVolume : volume;
        volumeBar.setProgress(clamped);
    }

    /**
     * Showing restarts lastActivityTime and refreshes the ad with true; hiding first reports the
     * seconds since that time, then refreshes with false unless the shared controller is paused.
     */
    final void setControlsVisible(boolean visible) {
        if (visible) {
            controlLayout.setVisibility(View.VISIBLE);
            lastActivityTime = System.currentTimeMillis();
            updateAdvert(true);
        } else {
            controlLayout.setVisibility(View.GONE);
            reportWatchTime();
            if (!ChannelAdvertController.getInstance(application).paused) {
                updateAdvert(false);
            }
        }
    }

    // Reports how many seconds the controls were shown for the logo and content ads.
    private void reportWatchTime() {
        // Adding 500 ms before the integer division rounds to the nearest second: 2,600 ms becomes
        // 3,100 / 1000 = 3, and 2,400 ms becomes 2.
        int seconds = (int) (System.currentTimeMillis() - lastActivityTime + 500L) / 1000;
        // Nothing is reported once logoAd is null, not even for the content ad.
        if (logoAd != null) {
            LogoAdvertController controller = logoAd;
            ContentAd contentAd = currentChannel;
            // The logo ad is reported only when it was actually shown; the content ad is reported
            // whenever one exists, each through its own LogoClickStatTask.
            if (controller.shown && controller.logoAdInfo != null) {
                controller.logoAdInfo.playSeconds = seconds;
                new LogoClickStatTask(controller, (byte) 0).execute(new AdItem[]{controller.logoAdInfo});
            }
            if (contentAd != null) {
                contentAd.playSeconds = seconds;
                new LogoClickStatTask(controller, (byte) 0).execute(new AdItem[]{contentAd});
            }
        }
    }

    public final void resetLoading() {
        loadingFlag = false;
    }

    public final boolean isLoading() {
        return loadingFlag;
    }

    /**
     * A second call while loading starts no new task; resetLoading must be called before another
     * LoadingTask can run.
     */
    public final void startLoading() {
        if (!loadingFlag) {
            loadingFlag = true;
            new LoadingTask(this, (byte) 0).execute(new Void[0]);
        }
    }

    public final boolean isLoginPanelShowing() {
        return loginPanel != null && loginPanel.rootLayout.getVisibility() == View.VISIBLE;
    }

    public final boolean isOAuthShowing() {
        return volumeMenu != null ? volumeMenu.shown : false;
    }

    public final boolean isMenuShowing() {
        return menuPanel != null && menuPanel.getView().getVisibility() == View.VISIBLE;
    }

    public final boolean isChannelPopupShowing() {
        return channelPopup != null && channelPopup.isShowing();
    }

    /**
     * Rebuilds the title only while the EPG JSON is alive and the controls are visible; the
     * favourites list is refreshed whenever the JSON is alive.
     */
    final void updateTitle() {
        if (epgJson != null && epgJson.get() != null) {
            if (favoriteAdapter != null) {
                favoriteAdapter.notifyDataSetChanged();
            }
            if (controlLayout.getVisibility() == View.VISIBLE) {
                String title;
                if (currentChannel != null) {
                    title = currentChannel.name + " ";
                } else {
                    title = "";
                }
                // Slot 1 is labelled with the playing string and slot 2 with the next-programme
                // string. With the ad name 'News' and items 'A' and 'B', the text is 'News ',
                // playing, ':A ', next-programme, ':B'.
                FileInfo current = CloudSync.parseEpgItem(channel.index, 1, (JSONObject) epgJson.get());
                if (current != null) {
                    String prefix = title + context.getString(R.string.playing);
                    title = prefix + ":" + current.path + " ";
                }
                FileInfo next = CloudSync.parseEpgItem(channel.index, 2, (JSONObject) epgJson.get());
                // The label is only set when a slot-2 item exists; otherwise it keeps its earlier
                // text unless the title is still empty. If that item has no path, the fallback is
                // logoUrl, then the app name.
                if (next != null) {
                    if (next.path != null && next.path.length() > 0) {
                        String prefix = title + context.getString(R.string.next_programme);
                        title = prefix + ":" + next.path;
                        titleText.setText(title);
                    } else if (channel.logoUrl != null) {
                        title = title + channel.logoUrl;
                        titleText.setText(title);
                    } else {
                        title = title + context.getResources().getString(R.string.app_name);
                        titleText.setText(title);
                    }
                }
                // An empty title, as with no content ad and no EPG items, falls back to the bare
                // logoUrl.
                if (title.equals("")) {
                    titleText.setText(channel.logoUrl);
                }
            }
        }
    }

    /**
     * Every progress change, from touch or from setProgress, sets the music-stream volume to the
     * bar value. Flag 8 is FLAG_REMOVE_SOUND_AND_VIBRATE and FLAG_SHOW_UI is not set, so no system
     * volume panel appears.
     */
    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        ((AudioManager) context.getSystemService("audio")).setStreamVolume(3, progress, 8);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {}

    /**
     * Only acts once showSharePanel has created the panel.
     */
    public final void updateSharePanel() {
        if (controlPanel != null) {
            controlPanel.updateCoordWidth();
        }
    }

    /**
     * The panel is created on first use and added full size to the root layout. Its coordinate
     * visibility is set from streamUrl at that moment, and switchQuality updates it later.
     */
    public final void showSharePanel(boolean show) {
        if (controlPanel == null) {
            boolean hasShareInfo = channel.streamUrl != null && channel.streamUrl.length() != 0;
            controlPanel = new SharePanel(context, hasShareInfo, CloudSync.getInstance().session.userInfo, channel);
            controlPanel.setShareHandler(application.getEpgLoader());
            controlPanel.setSubmitListener(controlCallbackA);
            controlPanel.setValidator(controlCallbackB);
            controlPanel.setCallback(panelListener);
            rootLayout.addView(controlPanel.getView(), -1, -1);
        }
        // Showing clears the panel image and sends message 11 when streamUrl is non-empty, hides
        // the controls, starts ControlPanelLoadTask and shows the panel; hiding restores the
        // controls.
        if (show) {
            if (channel.streamUrl != null && channel.streamUrl.length() != 0) {
                controlPanel.setImage(null, null);
                uiHandler.sendEmptyMessage(11);
            }
            setControlsVisible(false);
            new ControlPanelLoadTask(this, (byte) 0).execute(new Void[0]);
            controlPanel.show();
        } else {
            controlPanel.hide();
            setControlsVisible(true);
        }
    }

    public final boolean isAvailable() {
        return available;
    }

    /**
     * All three buttons start disabled and stay that way unless more than one stream exists. Each
     * listed id 0, 1 or 2 enables and deselects its button, and other ids are ignored; then the
     * current stream's id selects one button. For example, ids 0 and 2 with current id 2 leave the
     * middle button disabled and the id-2 button selected.
     */
    final void updateQualityButtons() {
        biaoqingView.setEnabled(false);
        gaoqingView.setEnabled(false);
        chaoqingView.setEnabled(false);
        if (channelList != null && channelList.size() > 1) {
            Iterator iterator = channelList.iterator();
            while (iterator.hasNext()) {
                switch (((UrlInfo) iterator.next()).id) {
                    case 0:
                        biaoqingView.setEnabled(true);
                        biaoqingView.setSelected(false);
                        break;
                    case 1:
                        gaoqingView.setEnabled(true);
                        gaoqingView.setSelected(false);
                        break;
                    case 2:
                        chaoqingView.setEnabled(true);
                        chaoqingView.setSelected(false);
                        break;
                    default:
                        break;
                }
            }
            switch (channel.mediaInfo.id) {
                case 0:
                    biaoqingView.setSelected(true);
                    break;
                case 1:
                    gaoqingView.setSelected(true);
                    break;
                case 2:
                    chaoqingView.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    public final void setControlListener(PostResultCallback controlListener) {
        this.controlListener = controlListener;
    }

    public final void setPanelListener(PostResultCallback panelListener) {
        this.panelListener = panelListener;
    }

    public final boolean isSharePanelShowing() {
        return controlPanel != null ? controlPanel.isCoordVisible() : false;
    }
}
