/*
 * Drives VideoActivity under Robolectric. Most tests ask PurchaseRequester for an item's play URLs
 * and start the first one. They then build the activity from the intent that start recorded, fire
 * the fake surface's callbacks and wait until the VideoEngine reports PLAYING. setUp records every
 * MediaPlayer as it is created, so last() reaches the newest one. It also gives each test URL a
 * fake length so ShadowMediaPlayer can play it. advance and idle move the main looper's clock,
 * while waitFor also runs background work until a condition holds. Dialogs are found by comparing
 * ShadowDialog's latest dialog with the one seen before.
 */
package galmevel.MediaPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stub.AccountActions;
import stub.PlayerActions;
import stub.StandInServer;
import unnamed.AppStart;
import unnamed.DbOperator;
import unnamed.PurchaseRequester;
import unnamed.Record;
import unnamed.UrlGroup;
import unnamed.UrlInfo;
import unnamed.VideoEngine;
import unnamed.VideoInfo;

/** Playing video from a list item, the player's controls, and the trial and purchase gate. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
	/** Where the live-stream relay serves the stream to the player. */
	private static final String RELAY = "rtsp://127.0.0.1:8554/test.sdp";
	/**
	 * The on-demand stream that item 102 resolves to. setUp gives it 60 s, so a 20 s saved
	 * position plus 45 s of play runs past its end.
	 */
	private static final String VOD = "http://127.0.0.1/vod/102/sd.mp4";
	/**
	 * Trial streams of the priced item 101, standard and high definition; the quality test
	 * switches from the first to the second.
	 */
	private static final String TRIAL_SD = "http://127.0.0.1/vod/101/sd-trial.mp4";
	private static final String TRIAL_HD = "http://127.0.0.1/vod/101/hd-trial.mp4";
	/**
	 * The signed-in uid set in setUp, also used as the credit account and, with the video id, as
	 * the key of a stored ticket.
	 */
	private static final int USER = 7;

	private GalmevelApplication app;
	/**
	 * Filled in creation order by the ShadowMediaPlayer create listener, so a quality switch shows
	 * up as a new last entry.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Set by open(); tests use it to walk the activity through pause, stop and destroy.
	 */
	private ActivityController<VideoActivity> videoController;

	@Before
	public void setUp() {
		// The server and the player actions are reset before each test, ahead of any activity
		// start that would reach them.
		StandInServer.start();
		PlayerActions.reset();
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		// Both flags are stored false before any activity starts and reads them.
		app.getSharedPreferences("galmevel.player", 0).edit().putBoolean("showPrompt", false)
				.putBoolean("isshowguide", false).commit();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// MediaInfo takes the length and the preparation delay in ms: 60 s, prepared at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOD), new MediaInfo(60000, 0));
		for (String url : new String[] { RELAY, TRIAL_SD, TRIAL_HD }) {
			// The live and trial streams last an hour, so even advance(90000) never brings them to
			// completion.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(3600000, 0));
		}
		// As MainActivity does at its start; the user is signed in.
		app.getSettings().open(app);
		// A non-zero uid marks the user as signed in for the purchase and ticket lookups.
		app.getDeviceInfo().uid = USER;
	}

	@Test
	public void liveChannelPlaysThroughTheRelayAndFreesThePlayerWhenClosed() {
		VideoActivity video = play(item(1, VideoInfo.TYPE_LIVE_VIDEO));
		// Media type 2 is the live kind; the notification intent below carries the same value.
		assertEquals(2, VideoActivity.getMediaType(video));
		assertEquals(DataSource.toDataSource(RELAY), shadowOf(last()).getDataSource());
		assertTrue(last().isPlaying());
		// hidden stays set while a stream plays and must be cleared again on destroy.
		assertTrue(app.getDeviceInfo().hidden);

		// Leaving the screen without finishing posts a notice that reopens the player on its stream.
		videoController.pause().stop();
		Intent again = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(VideoActivity.NOTIFY_ME_ID).contentIntent).getSavedIntent();
		assertNotNull(again.getStringExtra("channel_url"));
		assertEquals(2, again.getIntExtra("media_type", 0));
		// Brings the activity back to the foreground so the finish path below starts from a
		// resumed state.
		videoController.start().resume();

		// Leaving releases the stream (the engine's release broadcast), then the activity goes.
		video.finish();
		videoController.pause();
		// keepAlive turns false only once the release is done; destroying earlier would skip that
		// step, and the next start would be refused as busy.
		waitFor(() -> !video.keepAlive);
		videoController.stop().destroy();
		assertFalse(app.getDeviceInfo().hidden);
		// The next start is not refused as busy.
		assertEquals(PurchaseRequester.ECODE_SUCCESS, start(item(2, VideoInfo.TYPE_LIVE_VIDEO)));
	}

	@Test
	public void aChannelTappedOnTheHomePageOpensThePlayerThroughMainActivity() {
		MainActivity main = AppStart.start().get();
		// Opening the home page makes the channel gallery load; its adapter fills asynchronously,
		// hence the wait.
		main.findViewById(R.id.layout_btn_home).performClick();
		CustomGallery channels = (CustomGallery) MainActivity.getGridView(main).getView().findViewById(R.id.gallery_channellist);
		AppStart.waitFor(() -> channels.getAdapter().getCount() > 0);
		VideoInfo channel = (VideoInfo) channels.getAdapter().getItem(0);
		// The listener is called directly with a null view for position 0, as a tap on the first
		// channel would.
		CustomGallery.getOnItemClickListener(channels).onItemClick(channels, null, 0, 0);
		// The start happens after background work, so the test polls until an activity start is
		// recorded.
		AppStart.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(channel.index, intent.getIntExtra("channel_id", -1));
		// channel_name carries the item's logoUrl field, not a separate name.
		assertEquals(channel.logoUrl, intent.getStringExtra("channel_name"));
		assertEquals(2, intent.getIntExtra("media_type", -1));
		assertEquals(2, intent.getIntExtra("referrer", -1));
		// the URL listed in the EPG data the start fetched (getAllUrls)
		assertTrue(intent.getStringExtra("channel_url").startsWith("http://127.0.0.1/media/" + channel.index + ".mp4?&count="));
		// The gallery's 400 ms scroll reposts itself each frame: it must end, the clock moving, before
		// the player's setup idles the looper with the clock standing still.
		AppStart.waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle());
		// Although channel_url is an HTTP address, the player is expected to read from RELAY, as
		// for any live channel.
		open(intent);
		assertEquals(DataSource.toDataSource(RELAY), shadowOf(last()).getDataSource());
		assertTrue(last().isPlaying());
	}

	@Test
	public void vodResumesAtItsSavedPositionAndCompletionFinishes() {
		// Saved positions are keyed by stream URL in VOD_VIDEO_SETTING; here 20000 ms.
		app.getSharedPreferences("VOD_VIDEO_SETTING", 0).edit().putInt(VOD, 20000).commit();
		VideoActivity video = play(item(102, VideoInfo.TYPE_VOD_VIDEO));
		assertEquals(DataSource.toDataSource(VOD), shadowOf(last()).getDataSource());
		assertTrue(last().getCurrentPosition() >= 20000);

		// 20 s resume point + 45 s of play > 60 s length, so completion fires; it must finish the
		// activity and drop the saved position.
		advance(45000);
		assertTrue(video.isFinishing());
		assertFalse(video.getSharedPreferences("VOD_VIDEO_SETTING", 0).contains(VOD));
	}

	@Test
	public void aPlaybackErrorShowsTheBackOrIgnoreDialog() {
		MediaInfo failing = new MediaInfo(60000, 0);
		// The error fires 1 s into playback; advance(2000) below goes past it.
		failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOD), failing);
		VideoActivity video = play(item(102, VideoInfo.TYPE_VOD_VIDEO));
		advance(2000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(video.getString(R.string.play_failed), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// two_ok is the button that goes back; pressing it must finish the activity.
		dialog.findViewById(R.id.two_ok).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void aReturnToMobileDataAfterWifiIsWarnedAbout() {
		VideoActivity video = play(item(1, VideoInfo.TYPE_LIVE_VIDEO));
		// The dialog shown at start is remembered so the warning is proved to be a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the last step, mobile data after Wi-Fi, must raise the warning.
		for (String type : new String[] { "MOBILE", "WIFI", "MOBILE" }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 0, 0, true, NetworkInfo.State.CONNECTED);
			// newInstance sets no type name, so it is written through reflection; the receiver is
			// expected to tell networks apart by that name.
			ReflectionHelpers.setField(info, "mTypeName", type);
			shadowOf(cm).setActiveNetworkInfo(info);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			idle();
		}
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning != before && warning.isShowing());
		assertEquals(video.getString(R.string.net_changed), ((TextView) warning.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void controlsPauseSeekVolumeQualityChannelListAndStop() {
		// Item 101 is priced, so its trial stream of one hour is what plays here.
		VideoActivity video = play(item(101, VideoInfo.TYPE_VOD_VIDEO));
		View controls = VideoActivity.getPlayController(video).controlLayout;
		MediaPlayer first = last();

		controls.findViewById(R.id.tv_pause).performClick();
		idle();
		assertFalse(first.isPlaying());
		controls.findViewById(R.id.tv_play).performClick();
		idle();
		assertTrue(first.isPlaying());

		SeekBar vod = (SeekBar) controls.findViewById(R.id.seekbar_vod);
		// Progress 500 must land at least at 1800000 ms, half of the one-hour trial.
		shadowOf(vod).getOnSeekBarChangeListener().onProgressChanged(vod, 500, true);
		idle();
		assertTrue(first.getCurrentPosition() >= 1800000);

		AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
		SeekBar volume = (SeekBar) controls.findViewById(R.id.seekbar_volume);
		// No idle is needed: the volume is expected to change synchronously within the listener.
		shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 5, true);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Three levels of the same stream: the switch to high definition reloads the player.
		waitFor(() -> controls.findViewById(R.id.layout_codestream).getVisibility() == View.VISIBLE);
		controls.findViewById(R.id.ID_GAOQING).performClick();
		// A reload shows up as a newer MediaPlayer, and the engine must reach PLAYING again before
		// its source is checked.
		waitFor(() -> last() != first && VideoActivity.getVideoView(video).getState() == VideoEngine.PLAYING);
		assertEquals(DataSource.toDataSource(TRIAL_HD), shadowOf(last()).getDataSource());
		// Play mode 0 is the trial mode, the same as at start; switching quality must not leave
		// it.
		assertEquals(0, VideoActivity.getPlayMode(video));

		controls.findViewById(R.id.tv_allchannel).performClick();
		assertTrue(VideoActivity.getPlayController(video).isChannelPopupShowing());
		// The popup's list fills asynchronously, so the test waits for rows.
		waitFor(() -> ((ListView) VideoActivity.getPlayController(video).cyclePlayView.findViewById(R.id.listview_video)).getCount() > 0);

		controls.findViewById(R.id.tv_stop).performClick();
		// Stop must return the engine to UNPREPARED, not merely pause it.
		assertEquals(VideoEngine.UNPREPARED, VideoActivity.getVideoView(video).getState());
	}

	@Test
	public void theFavouritesButtonListsTheStoredFavouriteChannels() {
		// Channel 3 is stored before channel 2, with different versions; the list below must show
		// channel 2 first.
		assertTrue(DbOperator.getInstance().updateChannelVersion(item(3, VideoInfo.TYPE_LIVE_VIDEO), 5));
		assertTrue(DbOperator.getInstance().updateChannelVersion(item(2, VideoInfo.TYPE_LIVE_VIDEO), 9));
		VideoActivity video = play(item(102, VideoInfo.TYPE_VOD_VIDEO));
		VideoActivity.getPlayController(video).controlLayout.findViewById(R.id.tv_fav).performClick();
		assertTrue(VideoActivity.getPlayController(video).isChannelPopupShowing());
		ListView list = (ListView) VideoActivity.getPlayController(video).cyclePlayView.findViewById(R.id.listview_video);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 2);
		// The row's view with id 1 holds the name, which item() sets to "channel " plus the id.
		assertEquals("channel 2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(1)).getText().toString());
		assertEquals("channel 3", ((TextView) list.getAdapter().getView(1, null, list).findViewById(1)).getText().toString());
	}

	@Test
	public void aPricedVideoPlaysAsATrialAndStopsAtItsEnd() {
		VideoActivity video = play(item(101, VideoInfo.TYPE_VOD_VIDEO));
		// Mode 0 with TRIAL_SD shows that a priced item without a ticket starts as a trial.
		assertEquals(0, VideoActivity.getPlayMode(video));
		assertEquals(DataSource.toDataSource(TRIAL_SD), shadowOf(last()).getDataSource());
		// 30 s after start the price is checked and the buy dialog offered; it is refused.
		Dialog buy = waitForDialog(30000);
		// one_ok on the buy dialog declines it; playback goes on until the trial-over dialog.
		buy.findViewById(R.id.one_ok).performClick();
		// After another 30 s, the trial-over dialog must follow; confirming it closes the player.
		Dialog over = waitForDialog(30000);
		assertEquals(video.getString(R.string.test_play_over), ((TextView) over.findViewById(R.id.message)).getText().toString());
		over.findViewById(R.id.one_ok).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void tooLittleCreditOffersTheTopUpPage() {
		// 100 is expected to fall short of item 101's price, while 500 in the next test covers it.
		AccountActions.setCredit(USER, 100);
		VideoActivity video = play(item(101, VideoInfo.TYPE_VOD_VIDEO));
		confirmPurchase();
		Dialog charge = waitForDialog(0);
		// two_ok on the charge dialog must leave the player ready with its overlay shown, and must
		// store no ticket.
		charge.findViewById(R.id.two_ok).performClick();
		idle();
		assertTrue(VideoActivity.isReady(video));
		assertTrue(VideoActivity.isOverlayVisible(video));
		assertNull(DbOperator.getInstance().getSign(101, USER));
	}

	@Test
	public void enoughCreditBuysStoresTheTicketAndPlaysOn() {
		AccountActions.setCredit(USER, 500);
		VideoActivity video = play(item(101, VideoInfo.TYPE_VOD_VIDEO));
		confirmPurchase();
		// The ticket is saved in the background, so the test polls until it appears.
		waitFor(() -> DbOperator.getInstance().getSign(101, USER) != null);
		// 90 s passes both 30 s trial dialog points; with a ticket, neither must end playback.
		advance(90000);
		assertFalse(video.isFinishing());

		// The stored ticket is found again: the full stream, played without a trial.
		UrlGroup urls = PurchaseRequester.getPlayUrls(item(101, VideoInfo.TYPE_VOD_VIDEO), app);
		UrlInfo first = (UrlInfo) urls.items.get(0);
		assertEquals("http://127.0.0.1/vod/101/sd.mp4", first.url);
		assertEquals(UrlInfo.URL_TYPE_NORMAL, first.type);
	}

	@Test
	public void anExpiredTicketIsDroppedAndTheTrialStreamServed() {
		Record ticket = new Record();
		// Record's width and height hold the video id and the uid, matching getSign(101, USER);
		// length is the expiry in epoch seconds.
		ticket.width = 101;
		ticket.height = USER;
		ticket.label = "old";
		// Expired a minute ago (now in seconds minus 60).
		ticket.length = System.currentTimeMillis() / 1000 - 60;
		assertTrue(DbOperator.getInstance().saveSign(ticket));
		// Looking up the URLs must delete the expired ticket and fall back to the trial stream.
		UrlGroup urls = PurchaseRequester.getPlayUrls(item(101, VideoInfo.TYPE_VOD_VIDEO), app);
		assertEquals(TRIAL_SD, ((UrlInfo) urls.items.get(0)).url);
		assertNull(DbOperator.getInstance().getSign(101, USER));
	}

	@Test
	public void aVideoOpenedByItsAddressClosesOnBackAfterAnError() {
		MediaInfo failing = new MediaInfo(60000, 0);
		failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VOD), failing);
		// Here no list item is involved: the stream is given as the intent's data URI and opened
		// directly.
		VideoActivity video = open(new Intent(app, VideoActivity.class).setData(Uri.parse(VOD)));
		advance(2000);
		// The error dialog's two_ok must close a player opened this way as well.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_ok).performClick();
		assertTrue(video.isFinishing());
	}

	private void confirmPurchase() {
		// The buy dialog appears 30 s into the trial; its first entry is chosen, then the confirm
		// dialog that follows is accepted at once.
		Dialog buy = waitForDialog(30000);
		((ListView) buy.findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
		Dialog confirm = waitForDialog(0);
		confirm.findViewById(R.id.two_ok).performClick();
	}

	private static VideoInfo item(int id, int playType) {
		VideoInfo item = new VideoInfo();
		item.index = id;
		item.playType = playType;
		item.fps = 1;
		// logoUrl holds the display name, which the lists and the channel_name extra carry.
		item.logoUrl = "channel " + id;
		return item;
	}

	/** Starts a list item as LaunchMediaUrlTask does: its first play URL. */
	private int start(VideoInfo item) {
		UrlGroup urls = PurchaseRequester.getPlayUrls(item, app);
		// Returns PurchaseRequester's code, for example ECODE_SUCCESS, or a refusal such as busy
		// when a stream is still held.
		return PurchaseRequester.startPlayback(item, (UrlInfo) urls.items.get(0), app);
	}

	/** Starts a list item, and runs the VideoActivity it opens until it plays. */
	private VideoActivity play(VideoInfo item) {
		assertEquals(PurchaseRequester.ECODE_SUCCESS, start(item));
		// getNextStartedActivity also removes the intent, so a later peek sees only newer starts.
		return open(shadowOf(app).getNextStartedActivity());
	}

	/** Builds the VideoActivity of that intent, and runs it until it plays. */
	private VideoActivity open(Intent intent) {
		// setup() runs create, start and resume, but the engine's view appears later, hence the
		// wait.
		videoController = Robolectric.buildActivity(VideoActivity.class, intent).setup();
		VideoActivity video = videoController.get();
		waitFor(() -> VideoActivity.getVideoView(video) != null);
		VideoEngine engine = VideoActivity.getVideoView(video);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(engine.getView()).getFakeSurfaceHolder();
		// Robolectric never creates surfaces, so surfaceCreated is called by hand; looping over a
		// copy keeps a callback that changes the list from breaking the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		waitFor(() -> engine.getState() == VideoEngine.PLAYING);
		return video;
	}

	private MediaPlayer last() {
		// Fails with an index error if no MediaPlayer has been created yet.
		return players.get(players.size() - 1);
	}

	private Dialog waitForDialog(long afterMillis) {
		// Captured before the clock moves, so a dialog already showing never counts as the new
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		advance(afterMillis);
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void advance(long millis) {
		// Steps of 1 s, rounded up: 2000 gives two steps, 1500 also two, and 0 none, only a final
		// idle.
		for (long t = 0; t < millis; t += 1000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		idle();
	}

	/** Runs the background tasks and the main looper, 100 ms at a time, until the condition holds. */
	private static void waitFor(BooleanSupplier condition) {
		AppStart.waitFor(condition, 100);
	}
}
