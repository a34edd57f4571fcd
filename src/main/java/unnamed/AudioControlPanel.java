/*
 * Builds and drives the audio playback screen and adds all of its views to the given parent
 * layout. These are a control bar (time, seek bar, exit, volume and share buttons), a full-screen
 * cover with a centred play/pause button, a banner, a share dialog and an OAuth web panel. Small
 * listener classes keep a reference back to this panel and read or write its package-level fields
 * directly, so the panel is their shared state. Playback goes through an IAudioService set later
 * with setPlaybackService; refreshPlayState and refreshPosition skip service reads until then.
 * Timed UI work is posted to uiHandler as messages 1, 2 and 3.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.RemoteException;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import galmevel.MediaPlay.AudioActivity;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * 音频播放界面组件
 */
public final class AudioControlPanel {
	private ImageView exitButton;
	private ImageView shareButton;
	private ImageView volumeUpButton;
	private ImageView volumeDownButton;

	/**
	 * Static, so every panel shares it. The share result handler sets it from the last post's
	 * result code, and setShareVisible clears the edit text only while it is true.
	 */
	static boolean shareEnabled = true;

	RelativeLayout parentLayout; // 主布局
	RelativeLayout shareLayout; // 分享对话框布局
	TextView shareCountText; // 分享消息的字数（80字）

	private RelativeLayout overlayLayout; // 封面背景布局
	private ImageView backgroundImage; // 封面背景图片
	ImageView playPauseButton; // 播放/暂停按钮

	private VideoListPanel bannerView;

	private Button shareOkButton; // 分享按钮
	EditText shareEdit; // 分享内容编辑
	RelativeLayout controlLayout; // 控制面板布局
	OAuthController webPanel; // OAuth认证网页布局
	TextView timeText; // 播放时间
	SeekBar progressBar; // 播放进度条
	AudioManager audioManager;
	long playedMillis = 0L; // 播放时间
	/**
	 * resetPlayTime acts only while this is true and then clears it, so the played time is reset
	 * once per panel.
	 */
	boolean notStarted = true; // 是否尚未开始播放

	Context context; // 上下文
	int shareTextLength = 0; // 分享消息的实际内容字数
	WeiboLoginView radioDialog; // 登录窗口
	GoogleAnalyticsTracker tracker; // analytics跟踪器
	int duration = 0; // 节目的播放总时长

	/**
	 * Set by showControls and cleared by hideControls.
	 */
	boolean hideScheduled = false;
	/**
	 * Only 1 and 3 are handled. Mode 1 hides the play button and seek bar and keeps duration at 0;
	 * mode 3 shows the play button and reads duration from the service.
	 */
	int mode; // 播放模式
	boolean radioShown = false; // 登录窗口是否显示
	VideoInfo mediaInfo; // 播放信息
	private GalmevelApplication app;
	Formatter timeFormatter; // 时间格式化器
	StringBuilder timeBuilder;

	/**
	 * These listeners are created once per panel and handed to the web panel and the login dialog,
	 * so their callbacks reach this instance.
	 */
	private OnLoginSucceededListener openShareListener = new ShareOpenListener(this);
	private OnLoginFailedListener showControlsListener = new ShowControlsListener(this);
	private OnLoginCancelListener webViewCloseListener = new WebViewCloseListener(this);

	IAudioService playbackService;
	private OAuthSuppressor activityStateChecker = new ActivityStateChecker(this);
	boolean shareShown = false;

	Handler uiHandler = new PlaybackHandler(this);

	ExitCallback radioHideListener = new RadioHideListener(this);

	LoginDialogListener loginCloseListener = new LoginDialogCloseListener(this);
	QqLoginCallback radioDialogCloseListener = new RadioDialogCloseListener(this);
	RenrenLoginCallback shareLoginCloseListener = new ShareLoginDialogCloseListener(this);
	PostResultCallback shareResultHandler = new ShareResultHandler(this);
	PostResultCallback shareResultListener;

	ActionListener exitListener;

	AnalyticsReporter statsReporter;

	/**
	 * context must be an AudioActivity, because it is cast to one for the data manager and for the
	 * suppression check. When parentLayout is null, only the control bar and its buttons are
	 * built, and the cover, banner, share dialog and web panel are left null.
	 */
	public AudioControlPanel(final VideoInfo mediaInfo, final Context context, final GoogleAnalyticsTracker tracker, final int mode, final RelativeLayout parentLayout,final GalmevelApplication app) {
		this.context = context;
		this.tracker = tracker;
		this.mode = mode;
		this.parentLayout = parentLayout;
		this.mediaInfo = mediaInfo;
		this.app = app;

		// Inflated without a parent and attached to parentLayout further down. It must exist first
		// because initSeekBar and the button lookups read its children.
		controlLayout = (RelativeLayout) View.inflate(this.context, R.layout.audiocontrol, null);
		timeBuilder = new StringBuilder();
		// formatTime reuses this one builder and formatter and empties the builder on each call.
		timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
		statsReporter = ((GalmevelApplication) ((AudioActivity) this.context).getApplication()).getDataManager();

		// 播放/暂停按钮
		playPauseButton = new ImageView(this.context);
		if (this.mode == 1) {
			playPauseButton.setVisibility(View.GONE);
		} else if (this.mode == 3) {
			playPauseButton.setVisibility(View.VISIBLE);
			playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		}

		if (this.mode == 1) {
			playPauseButton.setVisibility(View.GONE);
		} else if (this.mode == 3) {
			playPauseButton.setVisibility(View.VISIBLE);
			playPauseButton.setOnClickListener(new PlayPauseButtonListener(this));
		}

		initSeekBar();

		this.exitButton = (ImageView) this.controlLayout.findViewById(R.id.audio_exit);
		this.exitButton.setOnClickListener(new ExitClickListener(this));

		this.audioManager = ((AudioManager) this.context.getSystemService("audio"));

		this.volumeDownButton = (ImageView) this.controlLayout.findViewById(R.id.audio_sound_dec);
		this.volumeDownButton.setOnClickListener(new VolumeDownListener(this));

		this.volumeUpButton = (ImageView) this.controlLayout.findViewById(R.id.audio_sound_inc);
		this.volumeUpButton.setOnClickListener(new VolumeUpListener(this));

		this.shareButton = (ImageView) this.controlLayout.findViewById(R.id.audio_share);
		this.shareButton.setOnClickListener(new ShareClickListener(this));

		if (parentLayout != null) {
			this.overlayLayout = new RelativeLayout(this.context);
			parentLayout.addView(this.overlayLayout, new RelativeLayout.LayoutParams(-1, -1));

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			// The control bar sits at the bottom centre. It is added before the banner, share
			// dialog and web panel, so those later views draw above it.
			parentLayout.addView(this.controlLayout, layoutParams);

			RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(-2, -2);
			playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			// The overlay holds the play button first, then the cover image. The button is then
			// brought to the front so it draws above the image.
			this.overlayLayout.addView(this.playPauseButton, playButtonParams);

			this.backgroundImage = new ImageView(this.context);
			final SharedPreferences sharedPreferences = this.context.getSharedPreferences("galmevel.player", 0);

			// Check if we have a cached icon.
			if ( sharedPreferences.getString("adsaIconLocalPath", null) != null )
			{
				synchronized (this)
				{
					try
					{
						Drawable[] drawables = ((GalmevelApplication)this.context.getApplicationContext()).getRequestQueue().loadDrawables(10, null);
						if ((drawables != null) && (drawables[0] != null)) {
							this.backgroundImage.setBackgroundDrawable(drawables[0]);
						}else{
							this.backgroundImage.setBackgroundResource(R.drawable.audio_cache);
						}
					}
					catch (Exception e)
					{
						this.backgroundImage.setBackgroundResource(R.drawable.audio_cache);
					}
					catch (Throwable throwable)
					{
						this.backgroundImage.setBackgroundResource(R.drawable.audio_cache);
						// Any other throwable also gets the fallback image before it is rethrown.
						throw throwable;
					}
				}
			} else {
				this.backgroundImage.setBackgroundResource(R.drawable.audio_cache);
		    }

			this.overlayLayout.addView(this.backgroundImage, new RelativeLayout.LayoutParams(-1, -1));
			this.playPauseButton.bringToFront();

			this.bannerView = new VideoListPanel(this.context);
			// The banner is 150 pixels wide and wrap-content tall, pinned to the top with a
			// 20-pixel margin.
			RelativeLayout.LayoutParams bannerViewLayoutParams = new RelativeLayout.LayoutParams(150, -2);
			bannerViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			bannerViewLayoutParams.topMargin = 20;
			this.parentLayout.addView(this.bannerView.view, bannerViewLayoutParams);

			// 分享对话框
			this.shareLayout = ((RelativeLayout) View.inflate(this.context,R.layout.sharedialog_update, null));
			this.shareLayout.setVisibility(View.GONE);

			((Button) this.shareLayout.findViewById(R.id.audioshare_exit)).setOnClickListener(new ShareDialogCloseListener(this));

			this.shareCountText = ((TextView) this.shareLayout.findViewById(R.id.audio_Max_length));
			this.shareEdit = ((EditText) this.shareLayout.findViewById(R.id.share_edit));
			// This 80-character cap matches the 80 that ShareTextWatcher shows in the count text.
			this.shareEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80) });
			this.shareEdit.addTextChangedListener(new ShareTextWatcher(this));

			this.shareOkButton = ((Button) this.shareLayout.findViewById(R.id.ok));
			RelativeLayout.LayoutParams shareLayoutParameter = new RelativeLayout.LayoutParams(-1, -1);
			shareLayoutParameter.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			this.parentLayout.addView(this.shareLayout, shareLayoutParameter);

			this.webPanel = new OAuthController(this.context);
			this.webPanel.requestParams = this.app.getEpgLoader();
			this.webPanel.setSuccessListener(openShareListener);
			this.webPanel.setFailureListener(showControlsListener);
			this.webPanel.setCancelListener(webViewCloseListener);

			this.webPanel.setSuppressor(activityStateChecker);

			RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
			webLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			this.parentLayout.addView(this.webPanel.container, webLayoutParams);
		}
		// Runs only after all views exist, because mode 3 changes the play button and posts
		// handler messages.
		refreshPlayState();
	}

	/**
	 * Destroys the web view and drops the reference, so later calls do nothing and later reads of
	 * webPanel see null.
	 */
	public final void closeWebPanel() {
		if (webPanel != null) {
			webPanel.destroyWebView();
			webPanel = null;
		}
	}

	public final void setPlaybackService(IAudioService controlInterface) {
		this.playbackService = controlInterface;
	}

	public final OAuthController getWebPanel() {
		return this.webPanel;
	}

	/**
	 * Showing hides the control bar and attaches a fresh submit listener every time. Hiding stops
	 * both the Share and playing_login records and shows the control bar again.
	 */
	public final void setShareVisible(boolean flag) {
		if (flag) {
			this.shareLayout.setVisibility(View.VISIBLE);
			if (shareEnabled) {
				shareEdit.setText("");
				shareEdit.setHint(context.getString(R.string.sharedefaultText));
			}
			controlLayout.setVisibility(View.GONE);
			shareShown = true;
			shareOkButton.setOnClickListener(new ShareSubmitListener(this));
		} else {
			if (this.statsReporter != null) {
				this.statsReporter.stopPlay("Share");
				this.statsReporter.stopPlay("playing_login");
			}
			shareLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.VISIBLE);
			shareShown = false;
		}
	}

	public final boolean isShareShown() {
		return shareShown;
	}

	/**
	 * In mode 3 this reads duration from the service if one is set, keeping the old value when the
	 * remote call fails. It then shows the pause icon, sends message 2 at once, and replaces any
	 * pending message 1 with one due 5 seconds later. Mode 1 sets duration to zero; other modes do
	 * nothing.
	 */
	public final void refreshPlayState() {
		if (mode == 1) {
			duration = 0;
		} else if (mode == 3) {
			try {
				if (playbackService != null)
					duration = playbackService.getDuration();
			} catch (RemoteException e) {
			}
			if (playPauseButton != null) {
				playPauseButton.setVisibility(View.VISIBLE);
				playPauseButton.setImageResource(R.drawable.audio_pause);
			}
			uiHandler.sendEmptyMessage(2);
			// Removing first keeps at most one message 1 queued.
			uiHandler.removeMessages(1);
			uiHandler.sendEmptyMessageDelayed(1, 5000L);
		}
	}

	/**
	 * The delayed hide of message 1 has been done.
	 */
	final void hideControls() {
		hideScheduled = false;
	}

	public final void resetPlayTime() {
		// Only mode 1 resets, and only on the first call after construction.
		if (notStarted && mode == 1) {
			notStarted = false;
			this.playedMillis = 0L;
			uiHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Reads the current position from the service. It returns 0 when no service is set or the call
	 * fails. The UI update is posted to controlLayout, so it
	 * runs on the UI thread.
	 */
	final int refreshPosition() {
		int position = 0;
		if (playbackService != null) {
			try {
				position = playbackService.getCurrentPosition();
			} catch (RemoteException ignore) {
			}
			// Posted even when the read failed, so a position of 0 shows the loading text.
			controlLayout.post(new ProgressUpdater(this, position));
		}
		return position;
	}

	/**
	 * Like refreshPlayState, this restarts the 5-second timer for message 1 rather than queuing a
	 * second one.
	 */
	public final void showControls() {
		playPauseButton.setVisibility(View.VISIBLE);
		uiHandler.removeMessages(1);
		uiHandler.sendEmptyMessageDelayed(1, 5000L);
		hideScheduled = true;
	}

	public final void initSeekBar() {
		timeText = (TextView) controlLayout.findViewById(R.id.audio_time);
		progressBar = ((SeekBar) controlLayout.findViewById(R.id.progressbar));
		if (mode == 1) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		// Progress runs from 0 to 1000, so ProgressUpdater and SeekBarListener scale positions by
		// duration/1000.
		progressBar.setMax(1000);
		progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	/**
	 * radioDialog must already exist; ShareClickListener creates it before the first call with
	 * true.
	 */
	public final void setRadioVisible(boolean flag) {
		radioShown = flag;
		if (flag) {
			if (statsReporter != null) {
				statsReporter.startPlay("playing_login", "radio", null);
			}
			controlLayout.setVisibility(View.GONE);
			radioDialog.rootLayout.setVisibility(View.VISIBLE);
		} else {
			if (statsReporter != null) {
				statsReporter.stopPlay("Share");
				statsReporter.stopPlay("playing_login");
			}
			controlLayout.setVisibility(View.VISIBLE);
			radioDialog.rootLayout.setVisibility(View.GONE);
		}
	}

	public final boolean isRadioShown() {
		return radioShown;
	}

	public final void setExitListener(ActionListener listener) {
		this.exitListener = listener;
	}

	public final void setShareResultListener(PostResultCallback listener) {
		this.shareResultListener = listener;
	}

	/**
	 * Uses h:mm:ss from one hour upward and mm:ss below that. For example, 3725000 ms is 3725 s,
	 * which is 1 hour, 2 minutes and 5 seconds, giving 1:02:05; 65000 ms gives 01:05.
	 */
	static String formatTime(AudioControlPanel panel,
			int millis) {
		int totalSeconds = millis / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;
		// The formatter appends to timeBuilder, so the builder is emptied first; toString copies
		// the text out before the next call reuses the builder.
		panel.timeBuilder.setLength(0);
		if (hours > 0)
			return panel.timeFormatter
					.format("%d:%02d:%02d",
							new Object[] { Integer.valueOf(hours),
									Integer.valueOf(minutes), Integer.valueOf(seconds) })
					.toString();
		return panel.timeFormatter
				.format("%02d:%02d",
						new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) })
				.toString();
	}
}
