/*
 * Checks a column's episode list for show 3, grouped by day with one header and two rows per day.
 * The default time zone is shifted so that today's episodes are live, which fixes which rows count
 * as past, live or future. The test then checks a past row's played label, plays a live row,
 * reserves the last future row and records it. The record notice alarm is told apart from the
 * reserve alarm by its end time and its extra.
 */
package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AppStart;
import unnamed.DbOperator;
import unnamed.InfoPanel;
import unnamed.ProgramState;
import unnamed.Topic;

/** A column's episodes, by day: past rows are played, future ones can be reserved and recorded. */
@RunWith(RobolectricTestRunner.class)
public class ColumnEpgFragmentTest {

	@Test
	public void episodesAreListedUnderTheirDaysAndAFutureOneCanBeReservedAndRecorded() {
		// The clock read where it is ten in the morning: today's episodes (8-14 and 9-12) are live.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d",
				10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
		MainActivity activity = AppStart.start().get();
		Topic show = new Topic();
		show.id = 3;
		show.name = "动物世界";
		activity.showContent(InfoPanel.FRAGMENTTYPE_COLUMNEPG, show, InfoPanel.REFERRER_HOME);
		ListView list = (ListView) AppStart.find(activity, R.id.list_column_details);
		AppStart.waitFor(() -> list.getAdapter().getCount() > 0);

		// yesterday to six days ahead, each day a header and the show on two channels
		assertEquals(24, list.getAdapter().getCount());
		// Row 3 is today's header, since yesterday fills rows 0 to 2.
		View header = list.getAdapter().getView(3, null, list);
		String today = new SimpleDateFormat("MM'月'dd'日'").format(new Date());
		assertTrue(((TextView) header.findViewById(R.id.text_item_column_details)).getText().toString().endsWith(today));
		assertEquals(View.VISIBLE, header.findViewById(R.id.text_item_column_today).getVisibility());

		// Row 1 is yesterday's first episode: labelled as played and with its reserve control
		// gone.
		View past = list.getAdapter().getView(1, null, list);
		assertEquals("动物世界", ((TextView) past.findViewById(R.id.text_item_column_detials_epgname)).getText().toString());
		assertEquals(activity.getString(R.string.have_playered),
				((TextView) past.findViewById(R.id.text_item_column_detials_played)).getText().toString());
		assertEquals(View.GONE, past.findViewById(R.id.image_item_column_detials_reserve).getVisibility());

		// a live one plays its channel
		ProgramState live = (ProgramState) list.getAdapter().getItem(4);
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 0);
		assertEquals(live.program.index, CnlDetailFragmentTest.playerStartedFor(activity));

		// Row 23 is the last episode of the sixth day ahead, always in the future; it is reserved
		// by channel index and currentSlot.size.
		ProgramState last = (ProgramState) list.getAdapter().getItem(23);
		View future = list.getAdapter().getView(23, null, list);
		assertEquals(View.VISIBLE, future.findViewById(R.id.item_record).getVisibility());
		future.findViewById(R.id.image_item_column_detials_reserve).performClick();
		assertTrue(DbOperator.getInstance().hasReserve(last.program.index, last.currentSlot.size));

		// recorded for the signed-in user: the stand-in server takes it and the "recorded" notice is due at its end
		MainActivity.getGalmevelApplication(activity).getDeviceInfo().uid = 8;
		future.findViewById(R.id.item_record).performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// The notice alarm is matched by the episode's end and the isrecordnotify extra, which
		// sets it apart from the reserve alarm already set at its start.
		AppStart.waitFor(() -> alarms.getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime == last.currentSlot.lastModified
				&& shadowOf(a.operation).getSavedIntent().getBooleanExtra("isrecordnotify", false)));
	}
}
