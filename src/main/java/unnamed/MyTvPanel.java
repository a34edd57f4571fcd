/*
 * Runs the My TV page: a NavigationView whose menu holds five tab buttons (video, reservation,
 * programme, favourite channels, recent) and whose content holds a list view plus an expandable
 * list view for programmes. onClick changes selectedButton, then show() attaches the matching
 * adapter, creating it if needed, and starts an async load task for it. The edit and clear buttons
 * switch a delete mode that the adapters read from the visibility of clearButton or editButton,
 * and the clear button then applies the deletion through the adapter. A Countdown, restarted by
 * touches through TimerTouchListener and ended through ShortcutTimeoutListener, presses the
 * shortcut button to toggle the menu. The constructor registers EPG and reservation callbacks, and
 * release() removes them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galmevel.customWidget.NavigationView;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;
import galmevel.viewController.MyListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MyTvPanel extends BaseView implements View.OnClickListener {

	public static final int RECENTLY_PLAY_CNANNEL_DISPLAY_NUM = 10;
	/**
	 * Tab name given to analytics. show() overwrites it, which is why onClick stops the old name
	 * before show() and starts the new one after.
	 */
	private String pageName = "My_Record";

	ColumnAdapter programmeAdapter;
	ChannelListAdapter channelAdapter;
	RecordAdapter recordAdapter;
	ChannelListAdapter recentAdapter;
	ReservationListAdapter reservationAdapter;

	Context context;
	MainActivity activity;
	Handler handler;
	NavigationView navigationView;
	private LinearLayout classifyLayout;

	LinearLayout listLayout;
	MyListView listView;
	private MyListView expandableListView;

	Button channelButton, programmeButton, reservationButton, recentButton, videoButton;
	public Button selectedButton;
	ImageView editButton, clearButton, shortcutButton;
	TextView noInfoView, titleView, titleView2;

	ReserveManager reserveManager;

	/**
	 * Weak reference to the EPG JSON, set by ReferenceWatcher and null until the first update.
	 * Adapters call get() on each bind, so a collected referent just means rows get no EPG text.
	 */
	WeakReference epgRef;

	private View.OnTouchListener touchListener = new TimerTouchListener(this);
	private AdapterView.OnItemClickListener channelClickListener = new ChannelItemClickListener(this);
	private AdapterView.OnItemClickListener programmeClickListener = new ProgrammeItemClickListener(this);
	private AnalyticsReporter analytics;
	GalmevelApplication app;

	/**
	 * constructing stays true until the constructor ends and gates the analytics stopPlay calls.
	 * firstShow makes the menu width be measured only once.
	 */
	private boolean constructing = true, firstShow = true;
	private int listWidth = 0;

	private EpgCallback epgCallback = new ReferenceWatcher(this);

	private InfoPanel infoPanel;

	/**
	 * Guards against restarting the countdown on repeated setVisible(true) calls.
	 */
	private boolean timerRunning = false;
	/**
	 * Set when the shortcut button opens the menu. While it is true, TimerTouchListener does not
	 * restart the countdown on touch release. A tab change resets it.
	 */
	boolean shortcutClicked = false;
	/**
	 * On timeout, ShortcutTimeoutListener presses the shortcut button.
	 */
	Countdown timer = new Countdown(3000);

	private TimeoutListener timeoutListener = new ShortcutTimeoutListener(this);
	private ReserveListener refreshListener = new RefreshCallback(this);
	private boolean pendingFavRefresh = false;

	/**
	 * Format a timestamp as a date, a time or a weekday, depending on the type.
	 */
	static String formatTime(long time, int type) {
		// Each type code picks one SimpleDateFormat pattern, using the default locale and time
		// zone. 9999991 gives a month-and-day pattern. 9999992 gives 24-hour hours and minutes,
		// with 0 mapped to an empty string; for example, a time at 14:05 gives "14:05". 9999993
		// gives the short weekday name. Any other code returns "none".
		String text;
		switch (type) {
		case 9999991:
			text = new SimpleDateFormat("MM\u6708dd\u65e5").format(new Date(time));
			break;
		case 9999992:
			text = time == 0L ? "" : new SimpleDateFormat("HH:mm").format(new Date(time));
			break;
		case 9999993:
			text = new SimpleDateFormat("E").format(new Date(time));
			break;
		default:
			text = "none";
			break;
		}
		return text;
	}

	public MyTvPanel(Context context, MainActivity activity, Handler handler) {
		this.context = context;
		this.app = (GalmevelApplication) this.context.getApplicationContext();
		this.analytics = app.getDataManager();

		this.handler = handler;
		this.activity = activity;

		reservationAdapter = new ReservationListAdapter(this);
		reserveManager = ((GalmevelApplication) this.context.getApplicationContext()).getReserveManager();
		// The reserve manager holds one listener, so this panel replaces any earlier one until
		// release() sets it to null.
		reserveManager.listener = this.refreshListener;
		app.getEpgUpdateManager().addListener(this.epgCallback);

		navigationView = new NavigationView(this.context);
		classifyLayout = (LinearLayout) View.inflate(this.context, R.layout.mytvlayout_classifylist, null);
		listLayout = (LinearLayout) View.inflate(this.context, R.layout.mytv_rightlayout, null);
		navigationView.setMenuView(classifyLayout);
		navigationView.setContentView(listLayout);
		listView = (MyListView) listLayout.findViewById(R.id.my_tv_listview);
		classifyLayout.setOnTouchListener(touchListener);
		// No cache colour hint and no divider between rows.
		listView.setCacheColorHint(0x00000000);
		listView.setDivider(null);
		listView.setOnItemClickListener(channelClickListener);
		expandableListView = (MyListView) listLayout.findViewById(R.id.my_tv_expandable_listview);
		expandableListView.setOnItemClickListener(programmeClickListener);

		channelButton = (Button) classifyLayout.findViewById(R.id.my_tv_channel);
		programmeButton = (Button) classifyLayout.findViewById(R.id.my_tv_programme);
		reservationButton = (Button) classifyLayout.findViewById(R.id.my_tv_reservation);
		recentButton = (Button) classifyLayout.findViewById(R.id.my_tv_recent);
		videoButton = (Button) classifyLayout.findViewById(R.id.my_tv_video);

		channelButton.setOnClickListener(this);
		channelButton.setOnTouchListener(touchListener);
		programmeButton.setOnClickListener(this);
		programmeButton.setOnTouchListener(touchListener);
		reservationButton.setOnClickListener(this);
		reservationButton.setOnTouchListener(touchListener);
		recentButton.setOnClickListener(this);
		recentButton.setOnTouchListener(touchListener);
		videoButton.setOnClickListener(this);
		videoButton.setOnTouchListener(touchListener);

		editButton = (ImageView) listLayout.findViewById(R.id.my_tv_edit_list_button);
		editButton.setOnClickListener(this);
		clearButton = (ImageView) listLayout.findViewById(R.id.my_tv_clear_list_button);
		clearButton.setOnClickListener(this);
		shortcutButton = (ImageView) listLayout.findViewById(R.id.my_tv_enable_shortcut_button);
		shortcutButton.setOnClickListener(this);

		titleView = (TextView) listLayout.findViewById(R.id.my_tv_content_list_title);
		titleView2 = (TextView) listLayout.findViewById(R.id.my_tv_content_list_title_2);

		noInfoView = (TextView) listLayout.findViewById(R.id.noinfo);

		// default
		selectedButton = videoButton;
		// The video tab is marked as selected, but nothing loads until show() runs.
		selectedButton.setSelected(true);

		timer.setListener(this.timeoutListener);
		constructing = false;
	}

	public static void initEpg() {
	}

	/**
	 * Undoes the two registrations made in the constructor. After this, EPG updates and
	 * reservation changes no longer reach the panel.
	 */
	public final void release() {
		app.getEpgUpdateManager().removeListener(this.epgCallback);
		if (this.reserveManager != null) {
			this.reserveManager.listener = null;
		}
	}

	@Override
	public final View getView() {
		return navigationView;
	}

	/**
	 * Load the data of the selected tab.
	 */
	@Override
	public final void show() {
		((MainActivity) context).setOverlayShown(false);

		// Does nothing unless a tab is selected and isActive() holds. Each pass starts with the
		// no-info text hidden.
		if (selectedButton != null && isActive()) {
			noInfoView.setVisibility(View.GONE);

			switch (selectedButton.getId()) {
			case R.id.my_tv_video:
				if (recordAdapter == null) {
					recordAdapter = new RecordAdapter(this, context);
				}

				titleView.setText(R.string.my_tv_video);
				titleView2.setVisibility(View.VISIBLE);
				titleView2.setText(R.string.titleinfo_record);

				// The adapter is attached only when it is not already attached, so repeated show()
				// calls, such as one per EPG update, leave it in place and only the load task
				// refreshes data.
				if (listView.getAdapter() != recordAdapter) {
					listView.setAdapter(recordAdapter);
				}
				pageName = "My_Record";

				new CopyrightLoadTask(this, (byte) 0).execute();
				break;

			case R.id.my_tv_reservation:
				if (this.reservationAdapter == null) {
					this.reservationAdapter = new ReservationListAdapter(this);
				}

				titleView.setText(R.string.my_tv_reservation);
				titleView2.setVisibility(View.VISIBLE);
				titleView2.setText(R.string.reserve_title);

				if (listView.getAdapter() != this.reservationAdapter) {
					listView.setAdapter(this.reservationAdapter);
				}
				pageName = "My_Reserve";

				new ReserveLoadTask(this, (byte) 0).execute();
				break;

			case R.id.my_tv_programme:
				titleView.setText(R.string.my_tv_programme);
				titleView2.setVisibility(View.GONE);

				// The programme adapter is set on the expandable list once, when it is created.
				if (programmeAdapter == null) {
					programmeAdapter = new ColumnAdapter(this);
					expandableListView.setAdapter(programmeAdapter);
				}
				pageName = "My_Programs";

				new ColumnLoadTask(this, (byte) 0).execute();
				break;

			case R.id.my_tv_channel:
				if (channelAdapter == null) {
					channelAdapter = new ChannelListAdapter(this);
				}

				titleView.setText(R.string.my_tv_channel);
				titleView2.setVisibility(View.GONE);

				if (listView.getAdapter() != channelAdapter) {
					listView.setAdapter(channelAdapter);
				}
				pageName = "Favorite";

				new FavoriteLoadTask(this, (byte) 0).execute();
				break;

			case R.id.my_tv_recent:
				if (recentAdapter == null) {
					recentAdapter = new ChannelListAdapter(this, true);
				}

				titleView.setText(R.string.recently_watched);
				titleView2.setVisibility(View.GONE);

				if (listView.getAdapter() != recentAdapter) {
					listView.setAdapter(recentAdapter);
				}
				pageName = "Last_viewed";

				new RecommendLoadTask(this, (byte) 0).execute();
				break;
			}

		}
	}

	/**
	 * Display or hide the panel.
	 */
	@Override
	public final void setVisible(boolean isVisible) {
		// Shown branch. The menu width is a fifth of the screen width left after the activity's
		// side area: 1920 px wide with a 320 px side area gives 320 px.
		if (isVisible) {
			if (firstShow) {
				firstShow = false;
				DisplayMetrics display = new DisplayMetrics();
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(display);
				listWidth = (display.widthPixels - activity.getSideWidth()) / 5;
			}

			// Hide content page
			infoPanel = activity.getContentPage();
			// When a type-3 content page has a back stack, that page is shown again instead and
			// the method returns, leaving the navigation view and countdown untouched. Type 3 is
			// what ProgrammeItemClickListener opens.
			if (infoPanel.currentType == 3 && !infoPanel.isBackStackEmpty()) {
				infoPanel.setVisible(true);
				activity.setOverlayShown(false);
				return;

			}
			infoPanel.setVisible(false);

			navigationView.setVisibility(View.VISIBLE);
			activity.setOverlayShown(true);

			// The width is applied only after the view has been made visible.
			if (navigationView.getVisibility() == View.VISIBLE) {
				navigationView.setNavigationViewWidth(listWidth);
			}

			shortcutButton.setBackgroundResource(R.drawable.column_show);

			if (!timerRunning) {
				timerRunning = true;
				timer.start();
			}

			if (analytics != null) {
				analytics.startPlay(pageName, "application", null);
			}

		} else {
			// Hidden branch.
			if (selectedButton.getId() == R.id.my_tv_channel && pendingFavRefresh) {
				pendingFavRefresh = false;
				new ChannelRefreshTask(this, (byte) 0).execute();
			}

			// Leaving while the video tab is selected drops the record data.
			if (selectedButton.getId() == R.id.my_tv_video) {
				if (recordAdapter != null) {
					recordAdapter.setData(null);
				}
			}

			// Hide content page
			infoPanel = activity.getContentPage();
			if (infoPanel != null && !infoPanel.isBackStackEmpty()) {
				infoPanel.setVisible(false);
			}

			// Hiding ends delete mode (clear button hidden, edit button shown), so the next bind
			// hides the checkboxes.
			clearButton.setVisibility(View.GONE);

			if (navigationView.getVisibility() == View.VISIBLE) {
				// The menu is opened before the view goes GONE, so the panel next appears with its
				// menu open.
				navigationView.openMenu();
			}

			editButton.setVisibility(View.VISIBLE);
			navigationView.setVisibility(View.GONE);

			// The countdown is stopped, so no timeout presses the shortcut button while the panel
			// is hidden.
			timerRunning = false;
			timer.cancel();
			// The handler is MainActivity's: only the reservation-state messages this panel posts
			// are dropped.
			handler.removeMessages(MainActivity.HAVERESERVE);
			handler.removeMessages(MainActivity.NORESERVE);

			if (analytics != null && !constructing) {
				analytics.stopPlay(pageName);
			}
		}
	}

	/**
	 * Select a tab.
	 *
	 * @param isVideoTab Whether to select the video tab instead of the reservation tab
	 */
	public final void switchTab(boolean isVideoTab) {
		// onClick already reloads when the tab actually changes. The extra show() also reloads
		// when the tab was already selected, which onClick skips.
		if (isVideoTab) {
			onClick(videoButton);
		} else {
			onClick(reservationButton);
		}
		this.show();
	}

	/**
	 * Handle clicks on buttons.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_tv_enable_shortcut_button:
			// The shortcut works only while the navigation view is visible. Input stays disabled
			// on the activity while the menu is toggled.
			if (navigationView.getVisibility() == View.VISIBLE) {

				if (activity != null) {
					activity.inputEnabled = false;
				}

				// Closing the menu cancels the countdown. Opening it sets shortcutClicked, so
				// touches stop restarting the countdown.
				if (navigationView.isMenuOpen()) {
					navigationView.closeMenu();
					timer.cancel();
					shortcutButton.setBackgroundResource(R.drawable.column_show_press);

				} else {
					navigationView.openMenu();
					shortcutButton.setBackgroundResource(R.drawable.column_show);
					shortcutClicked = true;

					TipPopupManager statsCollector = app.getStatsCollector();
					// The guide count is read from the "galmevel.player" preferences under the
					// resource id as a string, defaulting to 0. A stored 1 still shows the guide,
					// while 2 or more does not.
					int shown = context.getSharedPreferences("galmevel.player", Context.MODE_PRIVATE).getInt(
							String.valueOf(R.string.video_check_guide),
							0
							);

					// Show the video tab guide if needed
					if (shown < 2 && videoButton.getVisibility() == View.VISIBLE) {
						statsCollector.show(new GuideItem(videoButton, R.drawable.guide_portrait, R.string.video_check_guide, 3), context);
					}

				}

				if (activity != null) {
					activity.inputEnabled = true;
				}
			}
			break;

		case R.id.my_tv_edit_list_button:
			// On four tabs the edit button enters delete mode: the clear button appears and the
			// adapter rebinds to show row checkboxes. The recent tab instead asks for
			// confirmation, and OK clears the whole list through ClearRecentTask.
			switch (selectedButton.getId()) {
			case R.id.my_tv_video:
				clearButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);

				if (recordAdapter != null) {
					recordAdapter.notifyDataSetChanged();
				}
				break;

			case R.id.my_tv_reservation:
				if (reservationAdapter != null) {
					reservationAdapter.notifyDataSetChanged();
				}

				clearButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				break;

			case R.id.my_tv_programme:
				if (programmeAdapter != null) {
					programmeAdapter.notifyDataSetChanged();
				}

				clearButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				break;

			case R.id.my_tv_channel:
				if (channelAdapter != null) {
					channelAdapter.notifyDataSetChanged();
				}

				clearButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				break;

			case R.id.my_tv_recent:
				if (recentAdapter != null) {
					MessageDialog builder = new MessageDialog(this.context, 2);
					builder.setMessage(context.getString(R.string.clearrecent))
					.setOkButton(context.getString(R.string.ok), new DialogClearListener(this, builder))
					.setCancelButton(context.getString(R.string.back), new DialogCancelListener(this, builder)).show();
				}

				break;
			}

			break;

		case R.id.my_tv_clear_list_button:
			// Delete mode ends before the deletion, so the rebind that follows hides the
			// checkboxes. Every tab except video then reloads through show().
			clearButton.setVisibility(View.INVISIBLE);
			editButton.setVisibility(View.VISIBLE);

			switch (selectedButton.getId()) {
			case R.id.my_tv_video:
				if (recordAdapter != null) {
					recordAdapter.deleteSelected();
				}
				break;

			case R.id.my_tv_reservation:
				if (this.reservationAdapter != null) {
					this.reservationAdapter.cancelReservations();
				}
				this.show();
				break;

			case R.id.my_tv_programme:
				if (programmeAdapter != null) {
					programmeAdapter.deleteChecked();
				}
				this.show();
				break;

			case R.id.my_tv_channel:
				if (channelAdapter != null) {
					channelAdapter.deleteChecked();
				}
				this.show();
				break;

			case R.id.my_tv_recent:
				if (recentAdapter != null) {
					recentAdapter.releaseChecked();
				}
				this.show();
				break;
			}

			break;

		case R.id.my_tv_video:
		case R.id.my_tv_reservation:
		case R.id.my_tv_programme:
		case R.id.my_tv_channel:
		case R.id.my_tv_recent:
			// Clicking the tab that is already selected does nothing, so no reload happens.
			if (selectedButton != null) {
				if (view.getId() == selectedButton.getId()) {
					break;
				}
				selectedButton.setSelected(false);
			}

			selectedButton = (Button) view;
			// Only the programme tab uses the expandable list; the other four share listView.
			if (selectedButton.getId() == R.id.my_tv_programme) {
				expandableListView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

			} else {
				expandableListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}

			// Switching to the video tab drops old record data before show() reloads it.
			if (selectedButton.getId() == R.id.my_tv_video && recordAdapter != null) {
				recordAdapter.setData(null);
			}

			clearButton.setVisibility(View.GONE);

			selectedButton.setSelected(true);
			// Cancelling and then starting restarts the countdown from the beginning.
			timer.cancel();
			timer.start();
			shortcutClicked = false;

			// Order matters: stopPlay uses the old pageName, show() sets the new one, and
			// startPlay reports it.
			if (analytics != null && !constructing) {
				analytics.stopPlay(pageName);
			}

			this.show();

			if (analytics != null && !constructing) {
				analytics.startPlay(pageName, "application", null);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public final boolean onKeyEvent(KeyEvent event) {
		// A type-3 content page gets key events first. Only the keys it does not consume fall
		// through to BaseView.
		this.infoPanel = activity.getContentPage();
		if (infoPanel != null && infoPanel.currentType == 3) {
			if (infoPanel.onKeyEvent(event)) {
				return true;
			}
		}
		return super.onKeyEvent(event);
	}

	/**
	 * Reload the reservation list.
	 */
	public final void loadReservations() {
		// Runs whichever tab is selected. RefreshCallback calls it on every reservation notice.
		new ReserveLoadTask(this, (byte) 0).execute();
	}

	/**
	 * Remove all kinds of whitespace from a string.
	 */
	public static String stripWhitespace(String v) {
		// Null gives an empty string. The \s* branch matches every run of whitespace, so " a
		// b\tc\n" becomes "abc".
		if (v != null) {
			Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
			Matcher matcher = pattern.matcher(v);
			return matcher.replaceAll("");
		}
		return "";
	}

}
