/*
 * Checks the channel detail page for channel 1. It shows the programme on air and the next one,
 * whose times must join, and a gallery of the channel's hot columns. The test also covers
 * reserving and recording the next programme, playing the current one and opening a column.
 * playerStartedFor is shared with the other fragment tests: it waits for the player intent and
 * returns its channel_id. The recording test shifts the default time zone so that the next
 * programme can still be recorded.
 */
package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import galmevel.MediaPlay.VideoActivity;
import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AppStart;
import unnamed.DbOperator;
import unnamed.EpgProgram;
import unnamed.InfoPanel;
import unnamed.RecordInfo;
import unnamed.VideoInfo;

/** The channel page: the programme on air and the next one, the channel's hot columns, reserving. */
@RunWith(RobolectricTestRunner.class)
public class CnlDetailFragmentTest {

	@Test
	public void showsTheProgrammeOnAirTheNextOneAndTheHotColumnsAndReservesTheNextOne() {
		MainActivity activity = AppStart.start().get();
		VideoInfo channel = new VideoInfo();
		channel.index = 1;
		channel.logoUrl = "CCTV-1 综合";
		channel.playType = 1; // live, as the channel lists carry it
		activity.showContent(InfoPanel.FRAGMENTTYPE_CHANNELDETAIL, channel, InfoPanel.REFERRER_HOME);
		View page = activity.getContentPage().getView();
		CustomGallery hot = (CustomGallery) AppStart.find(activity, R.id.column_listview);
		// The hot columns load asynchronously, so their count is polled before the page is
		// checked.
		AppStart.waitFor(() -> hot.getAdapter().getCount() > 0);

		assertEquals("CCTV-1 综合", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// the shows airing on the channel
		assertEquals(4, hot.getAdapter().getCount());
		// Times are shown as start-end; the text after '-' in the current slot must equal the text
		// before '-' in the next, e.g. 18:00-19:00 followed by 19:00-19:30.
		String now = ((TextView) page.findViewById(R.id.layout_curepg_include).findViewById(R.id.item_epgtime)).getText().toString();
		View next = page.findViewById(R.id.layout_nextepg_include);
		String later = ((TextView) next.findViewById(R.id.item_epgtime)).getText().toString();
		// the next programme starts when the one on air ends
		assertEquals(now.substring(now.indexOf('-') + 1), later.substring(0, later.indexOf('-')));

		CnlDetailFragment detail = (CnlDetailFragment) AppStart.top(activity.getContentPage());
		EpgProgram programme = CnlDetailFragment.getNextProgram(detail);
		next.findViewById(R.id.item_reserve).performClick();
		// The reserve is stored by channel and start time (programme.size), and the reserve alarm
		// fires at that same time.
		assertTrue(DbOperator.getInstance().hasReserve(1, programme.size));
		assertEquals(programme.size, ColumnFragmentTest.reserveAlarm(
				shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))).triggerAtTime);

		// the programme on air plays: the player opens on the channel
		page.findViewById(R.id.layout_curepg_include).findViewById(R.id.item_reserve).performClick();
		assertEquals(1, playerStartedFor(activity));

		// a tap on a hot column opens its column page
		AppStart.tap(hot, 1);
		AppStart.waitFor(() -> AppStart.top(activity.getContentPage()) instanceof ColumnFragment);
		assertEquals(2, ColumnFragment.getColumn((ColumnFragment) AppStart.top(activity.getContentPage())).id);
	}

	/** The channel_id of the player a play control started, once it has started it. */
	public static int playerStartedFor(MainActivity activity) {
		// The started activity is polled on the application's shadow; peek leaves it queued so
		// that it can then be taken.
		AppStart.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
		// Returns -1 when the intent carries no channel_id.
		return intent.getIntExtra("channel_id", -1);
	}

	@Test
	public void recordsTheNextProgrammeForTheSignedInUser() {
		// The clock read where it is two in the afternoon: channel 1's next programme, 新闻联播, can be recorded.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d",
				14 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		MainActivity activity = AppStart.start().get();
		// uid 8 gives the page a signed-in user for the record control.
		MainActivity.getGalmevelApplication(activity).getDeviceInfo().uid = 8;
		VideoInfo channel = new VideoInfo();
		channel.index = 1;
		activity.showContent(InfoPanel.FRAGMENTTYPE_CHANNELDETAIL, channel, InfoPanel.REFERRER_HOME);
		View record = AppStart.find(activity, R.id.layout_nextepg_include).findViewById(R.id.item_record);
		// The record control is polled until it is shown before it is clicked.
		AppStart.waitFor(record::isShown);

		EpgProgram programme = CnlDetailFragment.getNextProgram((CnlDetailFragment) AppStart.top(activity.getContentPage()));
		record.performClick();
		// the stand-in server took it, so the "recorded" notice is due when the programme ends
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		AppStart.waitFor(() -> ColumnFragmentTest.reserveAlarm(alarms) != null);
		ShadowAlarmManager.ScheduledAlarm done = ColumnFragmentTest.reserveAlarm(alarms);
		// The recorded notice fires at programme.lastModified, the programme's end, and carries
		// isrecordnotify set to true.
		assertEquals(programme.lastModified, done.triggerAtTime);
		assertTrue(shadowOf(done.operation).getSavedIntent().getBooleanExtra("isrecordnotify", false));
		// The play record is looked up by type 1 and the programme's start time.
		RecordInfo stored = new RecordInfo();
		stored.type = 1;
		stored.startTime = programme.size;
		assertTrue(DbOperator.getInstance().hasPlayRecord(stored));
	}
}
