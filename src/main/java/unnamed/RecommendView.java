/*
 * Builds the recommendation screen, a list inflated from view_recommend_soft, and holds the login,
 * share and panel callbacks that other classes reach through its package-visible fields. It can
 * post the recommend text to each already-authorized sharing account, and it hides and detaches a
 * login popup when the back key is pressed. Visibility changes go through setVisible, which also
 * clears the loading flag when hiding.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public final class RecommendView extends BaseView {

	RelativeLayout rootView;
	Context context;
	MainActivity activity;
	/**
	 * Set by shareRecommend when a share starts and cleared by setVisible(false).
	 */
	boolean loading;
	private ListView listView;
	private DisplayMetrics displayMetrics;
	boolean visible;
	private GalmevelApplication app;
	String title;
	AnalyticsReporter config;
	private AdapterView.OnItemClickListener itemClickListener;
	WeiboLoginView popup;
	OnLoginSucceededListener downloadCallback;
	OnLoginFailedListener playCallback;
	OnLoginCancelListener dataCallback;
	ExitCallback listAdapter;
	OAuthSuppressor adapterCallback;
	LoginDialogListener eventCallback;
	QqLoginCallback loadingView;
	OAuthController sidePanel;
	PostResultCallback refreshCallback;

	// Starts a share on each platform that is already authorized
	static void shareRecommend(RecommendView view) {
		// Accounts 1 and 2 are checked independently. Each logged-in account gets its own
		// background thread, with share action 3, the image attached and refreshCallback to
		// receive the result.
		if (ApiManager.getInstance().getAccount(1).isLoggedIn()) {
			view.loading = true;
			new Thread(new WeiboShareTask(view.context, 1).setContent(view.title).setAction(3)
					.setWithImage(true).setCallback(view.refreshCallback)).start();
		}
		if (ApiManager.getInstance().getAccount(2).isLoggedIn()) {
			view.loading = true;
			new Thread(new WeiboShareTask(view.context, 2).setContent(view.title).setAction(3)
					.setWithImage(true).setCallback(view.refreshCallback)).start();
		}
	}

	static void removePopup(RecommendView view) {
		if (view.popup != null) {
			// 8 is View.GONE. The popup is hidden, removed from the activity's main layout and
			// dropped, so a repeated call does nothing.
			view.popup.rootLayout.setVisibility(8);
			if (view.activity != null) {
				((ViewGroup) view.activity.getMainLayout())
						.removeView(view.popup.rootLayout);
			}
			view.popup = null;
		}
	}

	public RecommendView(Context context, MainActivity activity) {
		// The callbacks are created before any view exists, so each holds this view from the
		// start.
		loading = false;
		itemClickListener = new RecommendItemClickListener(this);
		visible = false;
		downloadCallback = new PanelRefreshAction(this);
		playCallback = new PanelDismissAction(this);
		dataCallback = new PanelClickAction(this);
		listAdapter = new PanelExitAction(this);
		refreshCallback = new PanelMessageListener(this);
		adapterCallback = new PanelConditionCheck(this);
		eventCallback = new PanelFirstStepAction(this);
		loadingView = new PanelSecondStepAction(this);

		this.context = context;
		this.activity = activity;
		displayMetrics = new DisplayMetrics();
		app = (GalmevelApplication) this.context.getApplicationContext();
		// config is left null when the application context cannot be obtained.
		if (app != null)
			config = app.getDataManager();
		// The display metrics are filled in from the activity's default display.
		this.activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		title = activity.getResources().getString(R.string.recommend_content);
		rootView = (RelativeLayout) LayoutInflater.from(this.context).inflate(
				R.layout.view_recommend_soft, null);
		listView = (ListView) rootView.findViewById(R.id.recommend_list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(new ChoiceAdapter(this));
		sidePanel = this.activity.getMenuView();
		// Starts hidden, which also resets loading.
		setVisible(false);
	}

	@Override
	public final View getView() {
		return rootView;
	}

	@Override
	public final void setVisible(boolean visible) {
		this.visible = visible;

		if (visible)
			rootView.setVisibility(0);
		else {
			rootView.setVisibility(8);
			loading = false;
		}
	}

	@Override
	public final boolean onKeyEvent(KeyEvent keyevent) {

		// Key code 4 is the back key. It is consumed only while the popup is on screen; otherwise
		// the base class handles the event.
		if (keyevent.getKeyCode() == 4 && popup != null && popup.rootLayout.isShown()) {
			removePopup(this);
			return true;
		} else {

			return super.onKeyEvent(keyevent);
		}
	}

}
