/*
 * Drives the My TV page of MainActivity through its tabs and checks each one against DbOperator,
 * the AlarmManager shadow and StandInServer's per-call hit counts. setUp starts the app through
 * AppStart and keeps the activity, the database singleton and the alarm shadow. Each test fills
 * the database or the server account, selects a tab with open(), and clicks rows and buttons. It
 * then calls settle() so background work can run before the asserts. Most deletions follow one
 * order: editButton, then a row's delete button, then clearButton. Sync checks compare server hit
 * counts taken before and after an action.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import galmevel.fragments.CnlDetailFragmentTest;
import galmevel.fragments.ColumnFragment;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stub.StandInServer;

/** The jobs of the My TV page, opened from MainActivity's side menu, on the real database and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyTvPanelTest {
	/**
	 * The controller is kept so a later intent can be delivered to the same running activity
	 * through newIntent.
	 */
	private ActivityController<MainActivity> main;
	private MainActivity activity;
	private GalmevelApplication app;
	private DbOperator db;
	/**
	 * The shadow lists every alarm the app scheduled, which reserveAlarms() filters.
	 */
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() {
		app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		main = AppStart.start();
		activity = main.get();
		db = DbOperator.getInstance();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Lets the tasks started so far finish. */
	static void settle() {
		// Waits a fixed second of wall-clock time: the condition given to AppStart.waitFor turns
		// true only once that second has passed.
		long end = System.currentTimeMillis() + 1000;
		AppStart.waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Opens My TV from the side menu and selects one of its tabs. */
	private MyTvPanel open(int tab) {
		MyTvPanel panel = MainActivity.getPlaybackView(activity);
		// The side-menu button is clicked only when My TV is not already the current page, so
		// calling open() again just switches the tab.
		if (MainActivity.getCurrentPage(activity) != panel) {
			activity.findViewById(R.id.layout_btn_mydopool).performClick();
			settle();
		}
		// tab is the view id of one of the buttons in the panel's navigationView.
		panel.navigationView.findViewById(tab).performClick();
		settle();
		return panel;
	}

	private static View row(MyTvPanel panel, int position) {
		ListAdapter adapter = panel.listView.getAdapter();
		// Builds a fresh row for that position with no recycled view, so buttons found in it act
		// on that item.
		return adapter.getView(position, null, panel.listView);
	}

	/** The alarms set for reservations and recordings. */
	private int reserveAlarms() {
		int n = 0;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Counts only alarms whose saved intent has the reserve action, so any other alarm the
			// app sets is not counted.
			if ("galmevel.camera.reserve".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				n++;
			}
		}
		return n;
	}

	/** A time in whole seconds, as the EPG gives them. */
	private static long inSeconds(long fromNow) {
		// Cuts off the milliseconds: for example, 12345678 becomes 12345000, so times built here
		// match stored times exactly.
		return (System.currentTimeMillis() + fromNow) / 1000 * 1000;
	}

	private void signIn(int uid) {
		// These values go straight into the info table, then refreshUserInfo makes the app load
		// them. The uid chooses the server account: uid 1001 already holds one entry in each
		// stored list and a recording with retryCount 2.
		db.saveInfo("uid", String.valueOf(uid));
		db.saveInfo("credit", "0");
		db.saveInfo("username", "user" + uid);
		CloudSync.refreshUserInfo(activity);
	}

	@Test
	public void favouriteChannelsAreAddedListedAndDeleted() {
		VideoInfo news = DbOperatorTest.channel(11, 1, "新闻频道");
		// A load time is what puts a channel on the recent tab.
		db.updateChannelLoadTime(news, System.currentTimeMillis());
		MyTvPanel panel = open(R.id.my_tv_recent);
		row(panel, 0).findViewById(R.id.my_tv_list_item_button_fav).performClick();
		assertTrue(db.channelExists(news));

		panel = open(R.id.my_tv_channel);
		// The favourite added from the recent tab is now the only row on the channel tab, with
		// index 11.
		assertEquals(1, panel.listView.getAdapter().getCount());
		assertEquals(11, ((VideoInfo) panel.listView.getAdapter().getItem(0)).index);
		panel.editButton.performClick();
		row(panel, 0).findViewById(R.id.my_tv_list_item_button_del).performClick();
		panel.clearButton.performClick();
		settle();
		assertFalse(db.channelExists(news));
		assertEquals(0, panel.listView.getAdapter().getCount());
	}

	@Test
	public void playedChannelsAreListedNewestFirstAndCleared() {
		// Channel 12 was loaded 5 seconds after channel 11, so it is first on the newest-first
		// list.
		app.getSettings().updateChannelLoadTime(DbOperatorTest.channel(11, 1, "a"), System.currentTimeMillis() - 5000);
		app.getSettings().updateChannelLoadTime(DbOperatorTest.channel(12, 1, "b"), System.currentTimeMillis());
		MyTvPanel panel = open(R.id.my_tv_recent);
		assertEquals(2, panel.listView.getAdapter().getCount());
		assertEquals(12, ((VideoInfo) panel.listView.getAdapter().getItem(0)).index);

		panel.editButton.performClick();
		// On the recent tab, editButton opens a dialog instead of an edit mode. Its OK button
		// clears the whole history, and afterwards getPlayableChannels returns null rather than an
		// empty list.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_ok).performClick();
		settle();
		assertEquals(0, panel.listView.getAdapter().getCount());
		assertNull(db.getPlayableChannels());
	}

	@Test
	public void subscribedProgrammesAreListedOpenedAndDeleted() {
		// The third argument becomes the column id, which is checked below as 501.
		db.addReserveSimple(DbOperatorTest.reserve(11, System.currentTimeMillis(), 501));
		MyTvPanel panel = open(R.id.my_tv_programme);
		assertEquals(1, panel.programmeAdapter.getCount());
		((ListView) panel.listLayout.findViewById(R.id.my_tv_expandable_listview)).performItemClick(null, 0, 0);
		// Tapping the programme opens a ColumnFragment for column 501. It is popped so the panel
		// is on top again for the edit steps.
		AppStart.waitFor(() -> AppStart.top(activity.getContentPage()) instanceof ColumnFragment);
		assertEquals(501, ColumnFragment.getColumn((ColumnFragment) AppStart.top(activity.getContentPage())).id);
		activity.getContentPage().popFragment();

		panel.editButton.performClick();
		View row = panel.programmeAdapter.getView(0, null, null);
		row.findViewById(R.id.mytv_item_column_button).performClick();
		panel.clearButton.performClick();
		settle();
		assertFalse(db.isFavColumn(501));
		assertEquals(0, panel.programmeAdapter.getCount());
	}

	@Test
	public void reservationsShowThePlayedBarAndDeleteCancelsTheAlarm() throws Exception {
		// Whole seconds, so the alarm filter below can match the trigger time exactly.
		long now = inSeconds(0);
		ReserveManager reserves = app.getReserveManager();
		TimedRef recordable = DbOperatorTest.reserve(1, now + 3600000, 501);
		recordable.ref.currentSlot.cached = true;
		// addReserve accepts the two future reservations and sets an alarm for each. It returns
		// false for the one an hour in the past and sets no alarm, yet that one still appears in
		// the list below.
		assertTrue(reserves.addReserve(recordable));
		assertTrue(reserves.addReserve(DbOperatorTest.reserve(2, now + 7200000, 502)));
		assertFalse(reserves.addReserve(DbOperatorTest.reserve(3, now - 3600000, 503)));
		assertEquals(2, reserveAlarms());
		// the first one's notice, tapped while the app runs, opens My TV on the reservations
		Intent alarm = shadowOf(alarms.getScheduledAlarms().stream().filter(a -> a.triggerAtTime == now + 3600000)
				.findFirst().get().operation).getSavedIntent();
		activity.sendBroadcast(alarm);
		settle();
		shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(alarm.getIntExtra("reserveid", 0)).contentIntent.send();
		main.newIntent(shadowOf(app).getNextStartedActivity());
		assertTrue(MainActivity.getPlaybackView(activity).getView().isShown());
		assertEquals(R.id.my_tv_reservation, MainActivity.getPlaybackView(activity).selectedButton.getId());

		MyTvPanel panel = open(R.id.my_tv_reservation);
		// Three rows in time order: +1h, +2h, then the past one. Only the first shows the
		// next-play bar, and only the past one shows the already-played bar.
		assertEquals(3, panel.listView.getAdapter().getCount());
		assertEquals(1, ((TimedRef) panel.listView.getAdapter().getItem(0)).ref.program.index);
		assertEquals(View.VISIBLE, row(panel, 0).findViewById(R.id.my_tv_nextplay_bar).getVisibility());
		assertEquals(View.GONE, row(panel, 1).findViewById(R.id.my_tv_alreadplay_bar).getVisibility());
		assertEquals(View.VISIBLE, row(panel, 2).findViewById(R.id.my_tv_alreadplay_bar).getVisibility());
		// a tap plays the reserved channel
		panel.listView.performItemClick(null, 0, 0);
		// Tapping the first row starts the player on channel 1, the reserved channel.
		assertEquals(1, CnlDetailFragmentTest.playerStartedFor(activity));

		panel.editButton.performClick();
		row(panel, 0).findViewById(R.id.my_tv_reservation_list_item_button_del).performClick();
		panel.clearButton.performClick();
		settle();
		// Deleting the row removes its database entry and cancels its alarm, leaving only the +2h
		// alarm.
		assertFalse(db.hasReserve(1, now + 3600000));
		assertEquals(1, reserveAlarms());
		assertEquals(2, panel.listView.getAdapter().getCount());
	}

	@Test
	public void aSignedInUserRecordsAProgrammeListsPlaysAndDeletesIt() {
		signIn(2002);
		long start = inSeconds(3600000);
		Topic column = new Topic();
		column.id = 601;
		column.name = "纪录片";
		FileInfo epg = new FileInfo();
		epg.path = "海洋";
		// size is set to the start time and lastModified to 30 minutes after it. path carries the
		// programme name that the recording row shows.
		epg.size = start;
		epg.lastModified = start + 1800000;
		epg.cached = true;
		app.getReserveManager().addRecord(activity, app, column, DbOperatorTest.channel(14, 1, "纪录频道"), epg);
		settle();
		// Adding a recording for a signed-in user sets one reserve alarm.
		assertEquals(1, reserveAlarms());

		MyTvPanel panel = open(R.id.my_tv_video);
		assertEquals(1, panel.listView.getAdapter().getCount());
		RecordInfo record = (RecordInfo) panel.listView.getAdapter().getItem(0);
		// A new recording starts with retryCount 0.
		assertEquals(0, record.retryCount);
		assertEquals("海洋", record.path);

		panel.editButton.performClick();
		row(panel, 0).findViewById(R.id.my_tv_list_item_button_del).performClick();
		// Hits are counted first, so the assert checks that exactly one deleteRecord request is
		// sent by clearButton.
		int deletes = StandInServer.hits("deleteRecord");
		panel.clearButton.performClick();
		settle();
		assertEquals(deletes + 1, StandInServer.hits("deleteRecord"));
		// Deleting also cancels the recording's alarm and empties the server's record list for uid
		// 2002.
		assertEquals(0, reserveAlarms());
		assertEquals(0, CloudSync.getCloudRecords(2002, app.getEpgLoader()).records.size());
	}

	@Test
	public void aDoneRecordingPlaysFromTheAddressTheServerGives() {
		signIn(1001);
		MyTvPanel panel = open(R.id.my_tv_video);
		RecordInfo done = (RecordInfo) panel.listView.getAdapter().getItem(0);
		// The first row for uid 1001 is the server's recording with retryCount 2.
		assertEquals(2, done.retryCount);
		int asked = StandInServer.hits("getRecord");
		row(panel, 0).findViewById(R.id.my_tv_list_item_button_player).performClick();
		settle();
		// The play button asks the server for the address with one getRecord call per tap.
		assertEquals(asked + 1, StandInServer.hits("getRecord"));
	}

	@Test
	public void theStoredListsArePulledOnceAndALocalChangeIsPushed() {
		signIn(1001);
		// A second refresh after signIn's own still leaves one entry in each list, so pulling
		// again adds no duplicates.
		CloudSync.refreshUserInfo(activity);
		assertEquals(1, db.getAllReserved().size());
		assertEquals(1, db.getAllMyColumn().size());
		assertEquals(1, db.getFavChannels().size());
		assertEquals(1, db.getPlayableChannels().size());
		long server = CloudSync.getCreditValue(1001, activity);
		// After a pull, the local database version equals the server's credit value.
		assertEquals(server, db.getDbVersion());

		int pushes = StandInServer.hits("cloudStorage");
		CloudSync.syncMyGalmevel(activity);
		settle();
		// With no local change, syncMyGalmevel sends no cloudStorage push.
		assertEquals(pushes, StandInServer.hits("cloudStorage"));

		db.isChannelFav((VideoInfo) db.getFavChannels().get(0));
		new galmevel.broadcastReceiver.SyncMyGalmevelInfoBroadCast().onReceive(activity, null);
		settle();
		// The broadcast pushes once, the server's credit value rises, the local version follows
		// it, and an alarm is left scheduled.
		assertEquals(pushes + 1, StandInServer.hits("cloudStorage"));
		assertTrue(CloudSync.getCreditValue(1001, activity) > server);
		assertEquals(CloudSync.getCreditValue(1001, activity), db.getDbVersion());
		assertNotNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void aDeletedFavouriteNotYetPushedOutlivesTheProcessAndIsPushedAtTheNextStart() throws Exception {
		signIn(3003);
		// Giving the favourite a version makes the following broadcast push it to account 3003
		// before it is deleted.
		db.updateChannelVersion(DbOperatorTest.channel(11, 1, "新闻频道"), System.currentTimeMillis());
		new galmevel.broadcastReceiver.SyncMyGalmevelInfoBroadCast().onReceive(activity, null);
		settle();
		MyTvPanel panel = open(R.id.my_tv_channel);
		panel.editButton.performClick();
		row(panel, 0).findViewById(R.id.my_tv_list_item_button_del).performClick();
		panel.clearButton.performClick();
		settle();
		// Android ends the process: its objects go, the database and the preferences stay
		int pushes = StandInServer.hits("cloudStorage");
		// Closing the database and clearing the device uid drops the in-memory state.
		// AppStart.start then builds a new MainActivity on the same files.
		db.close();
		app.getDeviceInfo().uid = 0;
		activity = AppStart.start().get();
		settle();
		// After the restart, the favourite stays deleted, one cloudStorage push goes out, and the
		// server's myVideos list for 3003 is empty.
		assertEquals(0, open(R.id.my_tv_channel).listView.getAdapter().getCount());
		assertEquals(pushes + 1, StandInServer.hits("cloudStorage"));
		assertEquals(0, ApiClient.getStorage(3003, app.getEpgLoader()).getJSONObject("DATA").getJSONArray("myVideos").length());
	}
}
