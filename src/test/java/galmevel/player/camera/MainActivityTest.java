/*
 * Launches MainActivity through a Robolectric ActivityController against StandInServer and follows
 * the shell's jobs. These are the start-up requests, the no-network and library-download dialogs,
 * update offers, deep links, the guides, the side menu, the exit path and the wallpaper setting. A
 * daemon thread advances the shadow clock while runUntil idles the main looper in a loop, so
 * delayed posts and animations can finish. Dialog text and buttons are always reached through
 * ShadowDialog.getLatestDialog, so the helpers act on whichever dialog was shown last. setUp turns
 * off the prompt and guide preferences unless a test turns them back on, and tearDown stops the
 * clock and clears what ShellActions publishes.
 */
package galmevel.player.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import stub.ShellActions;
import stub.StandInServer;
import unnamed.AppStart;
import unnamed.BaseView;
import unnamed.CpuArchUtil;
import unnamed.DbOperator;
import unnamed.GuideOverlay;

/** The shell's jobs through MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private GalmevelApplication app;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/** Lets time pass as on a device, so that scrolls and animations end. */
	private final Thread clock = new Thread(() -> {
		try {
			// The loop runs until interrupted. Each pass adds 10 ms to the shadow clock and sleeps
			// 10 ms of real time, so shadow time keeps roughly level with wall time.
			while (true) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(10));
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			// the test is over
		}
	});

	@Before
	public void setUp() {
		StandInServer.start();
		// As a daemon, the thread cannot keep the JVM running even if it is never interrupted.
		clock.setDaemon(true);
		clock.start();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		// commit writes the preferences synchronously, so an activity launched afterwards reads
		// these values.
		app.getSharedPreferences("galmevel.player", 0).edit().putBoolean("showPrompt", false)
				.putBoolean("isshowguide", false).commit();
	}

	@After
	public void tearDown() {
		clock.interrupt();
		// Clears any published version, so one test's update offer does not reach the next test.
		ShellActions.publish(null, false);
	}

	@Test
	public void startFetchesVersionAndCpListThenShowsTheMainScreen() throws Exception {
		installLibs();
		// The counters are read before the launch and compared as +1, so each start-up request
		// must be made exactly once.
		int versions = StandInServer.hits("/xml/version_3.xml");
		int cps = StandInServer.hits("/xml/cp_3.xml");
		int urls = StandInServer.hits("getAllUrls");
		launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		runUntil(this::mainShown);
		assertEquals(versions + 1, StandInServer.hits("/xml/version_3.xml"));
		assertEquals(cps + 1, StandInServer.hits("/xml/cp_3.xml"));
		assertEquals(urls + 1, StandInServer.hits("getAllUrls"));
		assertTrue(DbOperator.getInstance().isOpen());
		assertTrue(app.getEpgJson().has("1"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSide).getVisibility());
		assertSame(MainActivity.getHomeView(activity), MainActivity.getCurrentPage(activity));
		// The secondary address in the device info is set from the getAllUrls reply.
		assertEquals("http://127.0.0.1/user1/api", app.getDeviceInfo().secondary);
	}

	@Test
	public void withoutNetworkTheStartOffersWirelessSettingsOrExit() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the start-up shows its dialog instead of fetching.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(app.getString(R.string.network_message), dialogText(R.id.message));
		tap(R.id.two_ok);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		// The second launch builds a fresh activity, so the cancel button is tried on a dialog of
		// its own.
		launch(new Intent(Intent.ACTION_MAIN));
		tap(R.id.two_cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sideMenuButtonsShowTheirPages() throws Exception {
		startToMainScreen();
		int[] buttons = { R.id.layout_btn_allchannel, R.id.layout_btn_mydopool, R.id.layout_btn_settings,
				R.id.layout_btn_camera, R.id.layout_btn_home, R.id.layout_btn_recommand };
		// pages[i] is the page expected after clicking buttons[i], so the two arrays must stay in
		// the same order.
		Object[] pages = { MainActivity.getBannerView(activity), MainActivity.getPlaybackView(activity),
				MainActivity.getChannelView(activity), MainActivity.getFloatingView(activity),
				MainActivity.getGridView(activity), MainActivity.getHomeView(activity) };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertSame(pages[i], MainActivity.getCurrentPage(activity));
			BaseView page = MainActivity.getCurrentPage(activity);
			// the all-channels page shows itself once its channel list has loaded (channels' job)
			if (page != MainActivity.getBannerView(activity)) {
				// Every page except the banner view must become visible before the next button is
				// clicked; a timeout message names the page by its index.
				runUntil("page " + i, () -> page.getView().isShown());
			}
		}
	}

	@Test
	public void firstRunGuideShowsOnceThenTheMainScreen() throws Exception {
		// Turns the guide flag back on for this test only, overriding setUp.
		app.getSharedPreferences("galmevel.player", 0).edit().putBoolean("isshowguide", true).commit();
		startToMainScreen();
		GuideOverlay guide = MainActivity.getNavView(activity);
		assertTrue(guide.root.isShown());
		// The flag is cleared as soon as the guide first shows, so it appears only once.
		assertFalse(app.getSharedPreferences("galmevel.player", 0).getBoolean("isshowguide", true));
		assertEquals(null, MainActivity.getBannerView(activity));
		AdapterView<?> gallery = (AdapterView<?>) guide.root.findViewById(R.id.gallery);
		int last = gallery.getAdapter().getCount() - 1;
		// The enter button sits on the gallery's last page; building that page through the adapter
		// reaches the button without scrolling.
		gallery.getAdapter().getView(last, null, gallery).findViewById(R.id.enter).performClick();
		idle();
		assertEquals(null, MainActivity.getNavView(activity));
		assertNotNull(MainActivity.getBannerView(activity));
	}

	@Test
	public void cameraCourseGuideClosesThroughItsCallback() throws Exception {
		startToMainScreen();
		activity.findViewById(R.id.layout_btn_camera).performClick();
		activity.findViewById(R.id.course_backimg).performClick();
		idle();
		AdapterView<?> gallery = (AdapterView<?>) MainActivity.getOverlay(activity).root.findViewById(R.id.gallery);
		int last = gallery.getAdapter().getCount() - 1;
		gallery.getAdapter().getView(last, null, gallery).findViewById(R.id.enter).performClick();
		idle();
		assertEquals(null, MainActivity.getOverlay(activity));
		assertTrue(MainActivity.getFloatingView(activity).getView().isShown());
	}

	@Test
	public void deepLinkPlaysTheItemOrOpensTheWebAddress() throws Exception {
		installLibs();
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("galmevel://?id=1&name=CCTV&type=1")));
		// Waits without consuming the started intent, so getNextStartedActivity can still take it
		// on the next line.
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals("galmevel.MediaPlay.VideoActivity", play.getComponent().getClassName());
		// Only the prefix is checked, so anything the player appends after the media address does
		// not matter.
		assertTrue(play.getStringExtra("channel_url").startsWith("http://127.0.0.1/media/1.mp4"));

		app.loading = true;
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("galmevel://?id=1&name=CCTV&type=1&web=http://127.0.0.1/web/about.html")));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("http://127.0.0.1/web/about.html"), web.getData());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDeepLinkWithoutIdOrTypeStartsToTheMainScreen() throws Exception {
		installLibs();
		// A link carrying only a name has neither id nor type, so the start goes on to the main
		// screen as usual.
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("galmevel://?name=CCTV")));
		runUntil(this::mainShown);
		assertSame(MainActivity.getHomeView(activity), MainActivity.getCurrentPage(activity));
	}

	@Test
	public void missingPlayerLibrariesAreDownloadedThenTheStartGoesOn() throws Exception {
		// Deleting every library file forces the download prompt at start.
		for (String name : CpuArchUtil.getLibFileNames()) {
			new File(app.getFilesDir(), name).delete();
		}
		launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(app.getString(R.string.downloadlib_prompt), dialogText(R.id.message));
		tap(R.id.two_ok);
		runUntil(this::mainShown);
		for (String name : CpuArchUtil.getLibFileNames()) {
			// The file name serves as the failure message, so a missing library is named when the
			// check fails.
			assertTrue(name, new File(app.getFilesDir(), name).length() > 0);
		}
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		installLibs();
		ShellActions.publish("1.1", false);
		// The setting is written before the launch, so it is already in place when the download
		// ends in the install step.
		Settings.Secure.putInt(app.getContentResolver(), "install_non_market_apps", 1);
		launch(new Intent(Intent.ACTION_MAIN));
		runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(R.string.download_message), dialogText(R.id.message));
		tap(R.id.three_middle);
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which is named after the published
		// version (1.1.apk in the files directory).
		assertEquals(new File(app.getFilesDir(), "1.1.apk").toURI().getPath(), install.getData().getPath());
		assertTrue(new File(app.getFilesDir(), "1.1.apk").length() > 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCompulsoryUpdateOffersOnlyExitInsteadOfCancel() throws Exception {
		installLibs();
		// The second argument marks the update compulsory, and the assertion below then expects
		// the cancel slot to read exit.
		ShellActions.publish("2.0", true);
		launch(new Intent(Intent.ACTION_MAIN));
		runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(R.string.exit), dialogText(R.id.three_cancel));
		tap(R.id.three_cancel);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOffersExitAndLeavingShowsTheReturnNotification() throws Exception {
		startToMainScreen();
		// Stopping the activity posts notification 1330; resuming it removes the notification
		// again.
		controller.pause().stop();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1330));
		controller.start().resume();
		assertEquals(null, shadowOf(nm).getNotification(1330));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.exit_or_not), dialogText(R.id.message));
		tap(R.id.two_ok);
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the activity closes the database that the start-up opened.
		assertFalse(DbOperator.getInstance().isOpen());
		assertEquals(null, shadowOf(nm).getNotification(1330));
	}

	@Test
	public void wallpaperChosenInSettingsIsKeptAcrossStarts() throws Exception {
		startToMainScreen();
		activity.findViewById(R.id.layout_btn_settings).performClick();
		activity.findViewById(R.id.set_wallpaper).performClick();
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.setwall_gridview);
		// Position 2 picks the third wallpaper, which the assertion expects to be bg3.
		grid.performItemClick(null, 2, 2);
		View main = activity.findViewById(R.id.main);
		assertEquals(R.drawable.bg3, shadowOf(main.getBackground()).getCreatedFromResId());
		// Destroying the activity and starting again shows that the choice was stored, not just
		// applied to the current view.
		controller.pause().stop().destroy();
		startToMainScreen();
		main = activity.findViewById(R.id.main);
		assertEquals(R.drawable.bg3, shadowOf(main.getBackground()).getCreatedFromResId());
	}

	private void startToMainScreen() throws Exception {
		installLibs();
		launch(new Intent(Intent.ACTION_MAIN));
		runUntil(this::mainShown);
	}

	/**
	 * One byte per library file makes the files non-empty, which lets startToMainScreen reach the
	 * main screen without the download prompt.
	 */
	private void installLibs() throws Exception {
		for (String name : CpuArchUtil.getLibFileNames()) {
			try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
				out.write(1);
			}
		}
	}

	private void launch(Intent intent) {
		AppStart.startClock();
		// setup runs create, start and resume; the idle that follows then runs whatever they
		// posted to the main looper.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		idle();
	}

	private boolean mainShown() {
		// The side layout exists only once the main screen has been inflated, so finding it means
		// the main screen is showing.
		return activity.findViewById(R.id.layoutSide) != null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		runUntil("", done);
	}

	private static void runUntil(String what, BooleanSupplier done) throws InterruptedException {
		// The deadline is 30 seconds of wall time; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail(what + " timed out");
			}
			idle();
			// The sleep gives the clock thread and any background work time to move on between
			// idles.
			Thread.sleep(20);
		}
	}

	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails at once if the latest dialog has been dismissed, so text is never read from a
		// dialog that is no longer showing.
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void tap(int id) {
		// Idling after the click runs what the button posted before the test looks at the screen
		// again.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}
}
