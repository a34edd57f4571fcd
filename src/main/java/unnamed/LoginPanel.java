/*
 * Builds and drives the login panel: a row of four account buttons (own account at index 0, three
 * social platforms at indexes 1–3) above a content area. That area shows the own-account login
 * form, the logged-in view, or nothing. Button clicks update selectedId, previousSelected and
 * selectedIndex. They then either show the logged-in view or hand the platform index to the OAuth
 * host, whose callbacks fill the view later. Follow requests run on worker threads and report back
 * through the handler field as message codes. showContent is the one place that swaps the content
 * view, while refreshLoginIcons and the posted refresher keep the button images in step.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public final class LoginPanel extends BaseView implements View.OnClickListener {

	ImageView qqButton;
	ImageView sinaButton;
	ImageView renrenButton;
	ImageView galmevelButton;
	TextView followLabel;

	private View currentContent; // 当前显示内容
	/**
	 * Holds a view id, not an index. refreshLoginIcons compares it with previousSelected and
	 * restyles buttons only when the two differ.
	 */
	private int selectedId; // 当前选择的登陆按钮
	private int previousSelected; // 前一次选择的登陆按钮

	/**
	 * 0 is the own account and 1, 2, 3 are Sina, QQ and Renren, as mapped in onClick and
	 * showGalmevelState. The constructor sets it to 0 through showGalmevelState.
	 */
	int selectedIndex = -1; // 当前选择的 ( 微博平台索引 )

	RelativeLayout rootView; // 根视图
	RelativeLayout loggedInView; // 登陆成功显示的视图
	RelativeLayout followLayout; // 关注部分
	TextView usernameText; // 用户名
	ImageView userHeadImage; // 用户头像

	AccountSyncController accountController; // 注册面板
	WeiboLoginController loginController; // 登陆面板
	private OAuthController webViewHost; // 约定的网页菜单主持

	private RelativeLayout.LayoutParams centeredParams; // 布局参数
	private RelativeLayout.LayoutParams bottomParams; // 底部布局

	Context context;
	MainActivity activity;

	// 关注处理控制值
	boolean sinaFollowPending = false;
	/**
	 * Like sinaFollowPending above, this is set on the UI thread before a follow thread starts and
	 * cleared by that thread after it posts its result. Further follow taps for the same platform
	 * are ignored in between.
	 */
	boolean qqFollowPending = false;

	/** 选择按钮组 */
	private Button logoutButton;
	private Button followButton;
	/** 关注区域选择组 */
	RelativeLayout followSection;
	/**
	 * Replaced by each handler code from 903 to 909. The dialogs' OK listeners, such as
	 * InvalidTokenListener, dismiss it through this field.
	 */
	MessageDialog dialog;

	/** 成功回调组件 */
	OnConfirmCallback loginCallback = null;
	OnCancelCallback cancelCallback = null;
	/**
	 * Reports suppression once the activity is flagged destroyed. It is handed to the OAuth host
	 * before each platform login.
	 */
	private OAuthSuppressor loginCheck = new LoginStateChecker(this);
	private OnLoginSucceededListener followCallback = new FollowStateCallback(this);
	private OnLoginFailedListener clearCallback = new ContentHideCallback(this);
	private OnLoginCancelListener clearContentCallback = new ContentCloseCallback(this);

	/**
	 * Assigned only when the logout dialog is actually shown. Both logout listeners dismiss it
	 * through this field after a null check.
	 */
	MessageDialog logoutDialog = null;

	/** 登录与关注结果的消息处理器 */
	public Handler handler = new LoginPanelHandler(this);

	public LoginPanel(MainActivity activity, Context context) {
		this.context = context;
		this.activity = activity;
		// WRAP_CONTENT in both directions, centered in the parent (rule 13 is CENTER_IN_PARENT).
		this.centeredParams = new RelativeLayout.LayoutParams(-2, -2);
		this.centeredParams.addRule(13);
		this.loginController = new WeiboLoginController(this, this.context, this.activity);
		this.accountController = new AccountSyncController(this, this.context, this.activity);
		// The menu view hosts the OAuth WebView. showContent reads its webView field, so this must
		// be assigned before showGalmevelState runs.
		this.webViewHost = this.activity.getMenuView();

		// inflate 登陆用户界面
		this.rootView = ((RelativeLayout) View.inflate(this.context, R.layout.view_user_ctl, null));
		this.sinaButton = ((ImageView) this.rootView.findViewById(R.id.btn_sinaweibo));
		this.qqButton = ((ImageView) this.rootView.findViewById(R.id.btn_qqweibo));
		this.renrenButton = ((ImageView) this.rootView.findViewById(R.id.btn_renren));
		this.galmevelButton = ((ImageView) this.rootView.findViewById(R.id.btn_galmevel));
		this.sinaButton.setOnClickListener(this);
		this.qqButton.setOnClickListener(this);
		this.renrenButton.setOnClickListener(this);
		this.galmevelButton.setOnClickListener(this);
		// MATCH_PARENT both ways, placed ABOVE the bottom bar (rule 2) and centered horizontally
		// (rule 14 with TRUE). showContent adds every content view with these params.
		this.bottomParams = new RelativeLayout.LayoutParams(-1, -1);
		this.bottomParams.addRule(2, R.id.login_bottomlayout);
		this.bottomParams.addRule(14, -1);

		// inflate 登陆成功时候显示视图
		this.loggedInView = ((RelativeLayout) View.inflate(this.context,
				R.layout.view_weibologin_success, null));
		this.followLayout = ((RelativeLayout) this.loggedInView.findViewById(R.id.weibofollow));
		this.usernameText = ((TextView) this.loggedInView.findViewById(R.id.username_show));
		this.userHeadImage = ((ImageView) this.loggedInView.findViewById(R.id.user_head));
		this.logoutButton = ((Button) this.loggedInView.findViewById(R.id.button_logout));
		this.logoutButton.setOnClickListener(this);
		// Looked up by the same id as followLayout, so both fields refer to the same view. Hiding
		// one hides the other.
		this.followSection = ((RelativeLayout) this.loggedInView.findViewById(R.id.weibofollow));
		this.followButton = ((Button) this.loggedInView.findViewById(R.id.btn_follow));
		this.followButton.setOnClickListener(this);
		this.followLabel = ((TextView) this.loggedInView.findViewById(R.id.weibofollowLabel));

		// Must run last: it reads device info, writes to the views found above and calls
		// showContent, which needs rootView, bottomParams, loginController and webViewHost in
		// place.
		showGalmevelState();
	}

	/*
	 * (non-Javadoc)
	 * @see unnamed.BaseView#getView()
	 */
	@Override
	public final View getView() {
		return rootView;
	}

	/**
	 * 刷新登录面板界面 . ( 同步刷新面板上显示的内容 )
	 */
	@Override
	public final void refresh() {
		// Posting defers the rebuild to rootView's message queue, so LoginPanelRefresher always
		// runs on the UI thread whichever thread calls refresh.
		rootView.post(new LoginPanelRefresher(this));
	}

	/**
	 * 显示自有账户登录面板
	 */
	final void showGalmevelState() {
		// Shifts the current id into previousSelected so refreshLoginIcons can restyle both the
		// button being left and this one.
		this.previousSelected = this.selectedId;
		this.selectedId = R.id.btn_galmevel;
		this.selectedIndex = 0;

		// The own account counts as logged in only with a non-null username and a uid above 0.
		// Then the logged-in view is shown with the follow section hidden; otherwise the login
		// form is shown.
		if (this.activity.getGalmevelApp().getDeviceInfo().username != null
				&& this.activity.getGalmevelApp().getDeviceInfo().uid > 0) {
			this.followLayout.setVisibility(8);
			this.userHeadImage.setBackgroundResource(R.drawable.galmevel_head); // 获得图标
			showContent(this.loggedInView);
			this.usernameText.setText(this.activity.getGalmevelApp().getDeviceInfo().username);
		}
		else {
			showContent(this.loginController.rootView);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Each platform case records the new selection and sets the follow button's visibility.
		// The block after the switch then shows the account or starts a login. Follow and logout
		// leave the selection as it is.
		switch (v.getId()) {
		default:
			break;
		case R.id.btn_sinaweibo: // 新浪微博
			this.previousSelected = this.selectedId;
			this.selectedId = R.id.btn_sinaweibo;
			this.selectedIndex = 1;
			this.followButton.setVisibility(0);
			break;
		case R.id.btn_qqweibo: // 腾讯微博
			this.previousSelected = this.selectedId;
			this.selectedId = R.id.btn_qqweibo;
			this.selectedIndex = 2;
			this.followButton.setVisibility(0);
			break;
		case R.id.btn_renren: // 人人网
			this.previousSelected = this.selectedId;
			this.selectedId = R.id.btn_renren;
			this.selectedIndex = 3;
			this.followButton.setVisibility(8);
			break;
		case R.id.btn_follow:
			// 监听关注处理
			if (this.selectedIndex == 1 && !this.sinaFollowPending) {
				this.sinaFollowPending = true;
				new SinaFollowThread(this).start();
				break;
			}
			if (this.selectedIndex == 2 && !this.qqFollowPending) {
				this.qqFollowPending = true;
				new QqFollowThread(this).start();
				break;
			}
			if (this.selectedIndex == 3) {
				this.followButton.setVisibility(8);
			}
			break;
		case R.id.button_logout:
			// 点击登出按钮
			View.OnClickListener confirmListener = new LogoutConfirmListener(this);
			View.OnClickListener cancelListener = new LogoutCancelListener(this);
			// No dialog is created once the activity is flagged destroyed, and logoutDialog then
			// keeps its earlier value.
			if (!this.activity.isDestroyedFlag()) {
				this.logoutDialog = CloudSync.showDialog(this.context,
						this.context.getString(R.string.login_out),
						this.context.getString(R.string.ok),
						confirmListener,
						this.context.getString(R.string.cancle),
						cancelListener);
			}
			break;
		case R.id.btn_galmevel: // 自有帐号

			showGalmevelState();
			break;
		}
		// Only the three social buttons reach this block, with selectedIndex already set to 1, 2
		// or 3 by the switch.
		if (v.getId() == R.id.btn_sinaweibo || v.getId() == R.id.btn_qqweibo
				|| v.getId() == R.id.btn_renren) {
			// 判断账户是否登陆
			if (ApiManager.getInstance().getAccount(this.selectedIndex).isLoggedIn()) {
				this.followLayout.setVisibility(0);
				this.userHeadImage.setBackgroundDrawable(ApiManager.getInstance()
						.getAccount(this.selectedIndex).account.headDrawable); // 获取图标
				String label = "";
				if (this.selectedIndex == 1) { // 新浪微博
					label = this.context.getString(R.string.sinaweibofollowLabel);
				}
				else if (this.selectedIndex == 2) {
					label = this.context.getString(R.string.qqweibofollowLabel);
				}
				this.userHeadImage.setBackgroundDrawable(ApiManager.getInstance()
						.getAccount(this.selectedIndex).account.headDrawable); // 获取图标
				this.followLabel.setText(label);
				showContent(this.loggedInView);
				this.usernameText
						.setText(ApiManager.getInstance().getAccount(this.selectedIndex).account.screenName); // 显示登陆昵称
			}
			else {
				this.webViewHost.setSuccessListener(this.followCallback);
				this.webViewHost.setFailureListener(this.clearCallback);
				this.webViewHost.setCancelListener(this.clearContentCallback);
				this.webViewHost.setSuppressor(this.loginCheck);
				this.webViewHost.startLogin(this.selectedIndex);
			}
		}
		// Runs after every click. Tapping the same button twice makes selectedId equal
		// previousSelected, so nothing changes. Example: own account then Sina gives selectedId
		// btn_sinaweibo and previousSelected btn_galmevel. Sina gets its logo and pressed
		// background, and the own-account button loses its background.
		refreshLoginIcons(); // 显示登陆图标
	}

	/**
	 * 刷新平台登录图标
	 */
	final void refreshLoginIcons() {
		if (this.selectedId != this.previousSelected) {
			switch (this.selectedId) {
			default:
				break;
			case R.id.btn_sinaweibo:
				this.sinaButton.setImageResource(R.drawable.logo_sinaweibo);
				this.sinaButton
						.setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
				break;
			case R.id.btn_qqweibo:
				this.qqButton.setImageResource(R.drawable.logo_qqweibo);
				this.qqButton.setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
				break;
			case R.id.btn_renren:
				this.renrenButton.setImageResource(R.drawable.logo_renren);
				this.renrenButton
						.setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
				break;
			case R.id.btn_galmevel:
				this.galmevelButton.setImageResource(R.drawable.logo_galmevel);
				this.galmevelButton
						.setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
				break;
			}
			// The button being left keeps its current image unless its account is logged in, in
			// which case it switches to the logged-in image. Its pressed background is cleared
			// either way.
			switch (this.previousSelected) {
			default:
				break;
			case R.id.btn_sinaweibo:
				if (ApiManager.getInstance().getAccount(1).isLoggedIn()) {
					this.sinaButton.setImageResource(R.drawable.sina_logined);
				}
				this.sinaButton.setBackgroundDrawable(null);
				break;
			case R.id.btn_qqweibo:
				if (ApiManager.getInstance().getAccount(2).isLoggedIn()) {
					this.qqButton.setImageResource(R.drawable.qq_logined);
				}
				this.qqButton.setBackgroundDrawable(null);
				break;
			case R.id.btn_renren:
				if (ApiManager.getInstance().getAccount(3).isLoggedIn()) {
					this.renrenButton.setImageResource(R.drawable.renren_logined);
				}
				this.renrenButton
						.setBackgroundDrawable(null);
				break;
			case R.id.btn_galmevel:
				if (this.activity.getGalmevelApp().getDeviceInfo().username != null
						&& this.activity.getGalmevelApp().getDeviceInfo().uid > 0) {
					this.galmevelButton.setImageResource(R.drawable.galmevel_logined);
				}
				this.galmevelButton
						.setBackgroundDrawable(null);
				break;
			}
		}
	}

	/**
	 * 选择显示内容
	 * @param content 内容视图
	 */
	final void showContent(View content) {
		// A non-null view that differs from the current one: the old view is hidden and detached,
		// the OAuth WebView is detached and stopped, and the new view is attached and shown.
		// Passing the current view again does nothing. Null only detaches the current view,
		// without hiding it or touching the WebView.
		if (content != null) {
			if (this.currentContent != content) {
				if (this.currentContent != null) { // 清楚前一个面板
					this.currentContent.setVisibility(8);
					this.rootView.removeView(this.currentContent);
				}
				this.currentContent = content; // 添加当前内容面板
				// Taking the WebView out of its container and stopping it ends any OAuth page
				// still shown or loading when the content changes.
				WebView webView = this.webViewHost.webView; // 获取 webview
				if (webView != null) { // 清除 webview 中的内容
					RelativeLayout container = (RelativeLayout) this.webViewHost.container;
					container.removeView(webView);
					webView.stopLoading();
				}
				this.rootView.addView(content, this.bottomParams); // 添加面板视图
				content.setVisibility(0);
			}
		}
		else if (this.currentContent != null) { // 清除所有面板
			this.rootView.removeView(this.currentContent);
			this.currentContent = content;
		}
	}

	/*
	 * (非 Javadoc)
	 * @see unnamed.BaseView#setVisible(boolean)
	 */
	@Override
	public final void setVisible(boolean visible) {
		if (visible) {
			// 设置可见
			this.rootView.setVisibility(0);
		}
		else {
			// 设置不可见 , 同时删除所有信息
			this.rootView.setVisibility(8);
			// Null clears every pending message and posted runnable, so results queued before
			// hiding are dropped. Messages that still-running threads send afterwards are
			// delivered as usual.
			this.handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public final boolean onKeyEvent(KeyEvent keyEvent) {
		// Key code 4 is BACK. The OAuth host sees it first, and if the host reports it handled,
		// the panel consumes it.
		if ((keyEvent.getKeyCode() == 4) && (this.webViewHost != null)
				&& (this.webViewHost.onKeyEvent(keyEvent))) {
			return true;
		}
		return super.onKeyEvent(keyEvent);
	}

	/**
	 * Read by the handler on code 901, before the login forms are cleared.
	 */
	public final void setLoginCallback(OnConfirmCallback callback) {
		this.loginCallback = callback;
	}

	public final void setOnCancelCallback(OnCancelCallback callback) {
		this.cancelCallback = callback;
	}
}
