/*
 * Checks the ads a live channel shows in the player, using Robolectric shadows and the per-key
 * request counters that StandInServer keeps. Each test calls play(). It starts playback from the
 * main activity, builds VideoActivity from the intent it started, fires surface creation by hand
 * and waits for the engine to reach PLAYING. A test reads a counter before acting and then waits
 * for it to grow, so counts left by earlier tests do not change the outcome. The controller fields
 * are shared so that a test can pause and resume the player play() built.
 */
package galmevel.MediaPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AppStart.waitFor;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import stub.StandInServer;
import unnamed.AppStart;
import unnamed.VideoEngine;
import unnamed.VideoInfo;

/** The ads around playing channel 3, the one the stand-in's ads run on. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
	/**
	 * Registered with ShadowMediaPlayer in setUp so that the player can prepare this source under
	 * Robolectric.
	 */
	private static final String RELAY = "rtsp://127.0.0.1:8554/test.sdp";

	private ActivityController<MainActivity> mainController;
	private MainActivity main;
	private ActivityController<VideoActivity> videoController;

	@Before
	public void setUp() {
		// MediaInfo takes a duration of 600000 ms and a preparation delay of 0, so preparing
		// completes without waiting.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RELAY), new MediaInfo(600000, 0));
		// The controller is kept, not just the activity, because play() later pauses and stops the
		// list page through it.
		mainController = AppStart.start();
		main = mainController.get();
	}

	@Test
	public void loadingAdShowsBeforeTheVideoOpensItsPageOnClickAndReportsBoth() {
		// Baselines for the loading ad's hit and exposure keys; the waits below only pass once
		// each has risen past them.
		int hits = StandInServer.hits("adhit:loading.png");
		int exposures = StandInServer.hits("adexposure:loading.png");
		VideoActivity video = play();
		// Right after play() returns, the loading controller is still showing and active.
		NonPlayController loading = VideoActivity.getController(video);
		assertTrue(loading.isShowing());
		assertTrue(loading.isActive());

		// Child 1 of the background layout is clicked as the ad; the click reports an adhit and
		// opens the ad page, which isBuffering reflects here.
		loading.backgroundLayout.getChildAt(1).performClick();
		waitFor(() -> StandInServer.hits("adhit:loading.png") > hits, 100);
		assertTrue("the ad page is open", loading.isBuffering());
		// Dismissing the ad page turns isBuffering off; only after that does the controller hide
		// and the exposure report arrive.
		loading.dismiss();
		assertFalse(loading.isBuffering());

		waitFor(() -> !loading.isShowing(), 100);
		waitFor(() -> StandInServer.hits("adexposure:loading.png") > exposures, 100);
	}

	@Test
	public void imageAdShowsDuringLivePlayHidesAfterItsTimeShowsAgainAndDialsOnClick() {
		VideoActivity video = play();
		// The icon lives inside the ad view; waitFor polls every 100 ms until it is on screen.
		View icon = VideoActivity.getAdView(video).findViewById(R.id.video_adver_iv_icon);
		waitFor(icon::isShown, 100);
		// Read after the first showing, so a rise later proves the ad asked the server again
		// before showing again.
		int checks = StandInServer.hits("adcheck");

		icon.performClick();
		// The click starts a dial activity with the number the ad carries; it is taken from the
		// shadow's queue of started activities.
		Intent dial = shadowOf(video).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// The icon must hide once its display time is over and then show again; the adcheck count
		// must have grown between the two showings.
		waitFor(() -> !icon.isShown(), 100);
		waitFor(icon::isShown, 100);
		assertTrue(StandInServer.hits("adcheck") > checks);
	}

	@Test
	public void htmlFloatAdShowsAfterItsDelayAndClosesAfterItsTime() {
		int asked = StandInServer.hits("getfloathtml");
		VideoActivity video = play();
		waitFor(() -> StandInServer.hits("getfloathtml") > asked, 100);
		// Uptime when the fetch is seen; each wait polls, so this stamp and the later ones can be
		// late by about one poll.
		long fetched = SystemClock.uptimeMillis();
		waitFor(() -> VideoActivity.isOverlayVisible(video), 100);
		long shown = SystemClock.uptimeMillis();
		// The 4000 ms lower bound sits below the 5 s delay to leave room for the fetch being
		// noticed late.
		assertTrue(shown - fetched >= 4000);
		WebView page = (WebView) VideoActivity.getInfoOverlay(video).getView().findViewById(R.id.video_adver_webview);
		// The float page is loaded with a query string appended, so only the prefix is compared.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1/ad/page/float.html?"));
		waitFor(() -> !VideoActivity.isOverlayVisible(video), 100);
		// DELAY 5 s, then DURATION 10 s (the looper is seen about every 100 ms, sometimes later)
		assertTrue(SystemClock.uptimeMillis() - fetched >= 14000);
	}

	@Test
	public void channelFloatLogoAndTitleAdsShowOpenTheirPagesAndReport() throws Exception {
		VideoActivity video = play();
		TextView title = (TextView) video.findViewById(R.id.tv_title);
		// The title holds a fixed prefix, then " - " and the rest.
		assertTrue(title.getText().toString().startsWith("看电视，用电视宝 - "));
		// the ad pages are preloaded one after another
		WebView page = (WebView) VideoActivity.getInfoOverlay(video).getView().findViewById(R.id.video_adver_webview);
		assertEquals("http://127.0.0.1/ad/page/float.html", shadowOf(page).getLastLoadedUrl());
		// The shadow WebView only records URLs, so the finish callback is fired by hand; that is
		// what moves the preload on to the logo page.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1/ad/page/float.html");
		assertEquals("http://127.0.0.1/ad/page/logo.html", shadowOf(page).getLastLoadedUrl());

		int floatShown = StandInServer.hits("adexposure:float.png");
		// The standing float ad is fetched on an alarm; rather than advancing the clock, the
		// PendingIntent of every alarm with that action is sent directly.
		AlarmManager alarms = (AlarmManager) video.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if ("getstandingfloatadvert".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarm.operation.send();
			}
		}
		View floatAd = video.findViewById(R.id.imageview_floatad);
		// The play controller is shown again on every poll, because isShown needs every ancestor
		// visible and the controls may hide between polls.
		waitFor(() -> {
			VideoActivity.getPlayController(video).show();
			return floatAd.isShown();
		}, 100);
		// The click reports an adhit and opens the ad page in the info overlay, which is then
		// dismissed before the exposure check.
		floatAd.performClick();
		waitFor(() -> StandInServer.hits("adhit:float.png") > 0, 100);
		assertTrue(VideoActivity.isOverlayVisible(video));
		VideoActivity.dismissOverlay(video);
		// The player goes through a pause and resume before its float ad exposure, counted from
		// the baseline taken before the alarm, is awaited.
		videoController.pause().resume();
		waitFor(() -> StandInServer.hits("adexposure:float.png") > floatShown, 100);

		int logoHits = StandInServer.hits("adhit:logo.png");
		video.findViewById(R.id.imageview_logoad).performClick();
		waitFor(() -> StandInServer.hits("adhit:logo.png") > logoHits, 100);
		// A title click reports its hit under the UNKNOWN key.
		int titleHits = StandInServer.hits("adhit:UNKNOWN");
		title.performClick();
		waitFor(() -> StandInServer.hits("adhit:UNKNOWN") > titleHits, 100);
	}

	/** Plays channel 3 of CP 1 as a list page does, and runs the player until the video plays. */
	private VideoActivity play() {
		// The item is filled as a list page fills it: index 3, live play type, fps 1 and a logoUrl
		// label.
		VideoInfo item = new VideoInfo();
		item.index = 3;
		item.playType = VideoInfo.TYPE_LIVE_VIDEO;
		item.fps = 1;
		item.logoUrl = "channel 3";
		main.playChannel(item);
		// playChannel starts the player asynchronously, so the started intent is peeked for, then
		// taken and used to build VideoActivity.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 100);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The list page goes to the background under the player. Its views are taken off the window:
		// under Robolectric its gallery keeps posting its fling while the clock stands still.
		mainController.pause().stop();
		((ViewGroup) main.getWindow().getDecorView()).removeAllViews();
		// setup() takes the player through create, start, postCreate, resume and visible.
		videoController = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		VideoActivity video = videoController.get();
		waitFor(() -> VideoActivity.getVideoView(video) != null, 100);
		VideoEngine engine = VideoActivity.getVideoView(video);
		// The fake holder never creates a surface itself, so surfaceCreated is sent to each
		// callback; the list is copied so that callbacks added or removed during the calls do not
		// disturb the loop.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(engine.getView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		// PLAYING is the state every test relies on when play() returns.
		waitFor(() -> engine.getState() == VideoEngine.PLAYING, 100);
		return video;
	}
}
