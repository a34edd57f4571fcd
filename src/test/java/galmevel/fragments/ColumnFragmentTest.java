/*
 * Checks the column detail page: intro, current and next slots, related shows, tags, subscribing
 * with the title star and reserving. setUp starts the app again for each test, and open() shows a
 * column, then waits until the tag gallery has rows. reserveAlarm is shared with the other
 * fragment tests: it picks the reserve alarm out of all those scheduled. The reserve test goes
 * from click to stored row and alarm, then to the posted notice, and then undoes it.
 */
package galmevel.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AppStart;
import unnamed.DbOperator;
import unnamed.InfoPanel;
import unnamed.ProgramState;
import unnamed.Topic;

/** The column (show) page: its info and slots, related shows and tags, subscribing, reserving. */
@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentTest {
	/**
	 * A fresh main activity per test, set in setUp.
	 */
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = AppStart.start().get();
	}

	/**
	 * Waits until the tag gallery exists, has an adapter and has at least one row, so the page has
	 * loaded before it is read.
	 */
	private View open(int showId, String name) {
		Topic show = new Topic();
		show.id = showId;
		show.name = name;
		activity.showContent(InfoPanel.FRAGMENTTYPE_COLUMNDETAIL, show, InfoPanel.REFERRER_HOME);
		View page = activity.getContentPage().getView();
		AppStart.waitFor(() -> {
			CustomGallery tags = (CustomGallery) page.findViewById(R.id.label_listview);
			return tags != null && tags.getAdapter() != null && tags.getAdapter().getCount() > 0;
		});
		return page;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheColumnItsSlotsAndItsRelatedShowsAndTags() {
		View page = open(1, "新闻联播");
		assertEquals("新闻联播", text(page, R.id.title_text));
		assertEquals("每晚七点播出的新闻节目。", text(page, R.id.info_columnintro));
		View current = page.findViewById(R.id.info_epg1_include);
		View next = page.findViewById(R.id.info_epg2_include);
		assertEquals(View.VISIBLE, current.getVisibility());
		assertEquals("新闻联播", text(current, R.id.item_epgname));
		// The current and the next slot show the same time range.
		assertEquals("19:00-19:30", text(current, R.id.item_epgtime));
		assertEquals("CCTV-1 综合", text(current, R.id.tx_channel));
		assertEquals("19:00-19:30", text(next, R.id.item_epgtime));
		assertEquals(View.VISIBLE, next.findViewById(R.id.item_record).getVisibility());
		// related: the other show of the news tag; tags: the show's own
		assertEquals(1, ((CustomGallery) page.findViewById(R.id.channel_listview)).getAdapter().getCount());
		CustomGallery tags = (CustomGallery) page.findViewById(R.id.label_listview);
		assertEquals(1, tags.getAdapter().getCount());

		// a tap on the tag opens its label page
		AppStart.tap(tags, 0);
		AppStart.waitFor(() -> AppStart.top(activity.getContentPage()) instanceof LabelFragments);
	}

	@Test
	public void theTitleStarSubscribesTheColumnWhichShowsSubscribedWhenOpenedAgain() {
		View page = open(2, "焦点访谈");
		assertFalse(DbOperator.getInstance().isFavColumn(2));
		// Reopening after popFragment must read the stored subscription: the shadow drawable
		// reports the resource it was built from, which must be the selected star.
		page.findViewById(R.id.title_right1).performClick();
		assertTrue(DbOperator.getInstance().isFavColumn(2));
		activity.getContentPage().popFragment();
		page = open(2, "焦点访谈");
		ImageView star = (ImageView) page.findViewById(R.id.title_right1);
		assertEquals(R.drawable.fav_part_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertFalse(DbOperator.getInstance().isFavColumn(2));
	}

	@Test
	public void reservingTheNextSlotStoresItAndSetsItsAlarmWhichPostsTheNoticeAndCancellingUndoesBoth() {
		View page = open(1, "新闻联播");
		// getProgram2 gives the next slot; its currentSlot.size is the start used both as reserve
		// key and as alarm time.
		ProgramState next = ColumnFragment.getProgram2((ColumnFragment) AppStart.top(activity.getContentPage()));
		long start = next.currentSlot.size;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ImageView reserve = (ImageView) page.findViewById(R.id.info_epg2_include).findViewById(R.id.item_reserve);

		reserve.performClick();
		assertTrue(DbOperator.getInstance().hasReserve(1, start));
		assertEquals(R.drawable.reserve_selected, shadowOf(reserve.getDrawable()).getCreatedFromResId());
		ShadowAlarmManager.ScheduledAlarm alarm = reserveAlarm(alarms);
		assertEquals(start, alarm.triggerAtTime);

		NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Broadcasting the alarm's saved intent must post exactly one notice.
		activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		AppStart.waitFor(() -> shadowOf(notices).size() == 1);

		// A second click cancels: the stored row goes, the icon goes back to reserve_black and no
		// reserve alarm is left.
		reserve.performClick();
		assertFalse(DbOperator.getInstance().hasReserve(1, start));
		assertEquals(R.drawable.reserve_black, shadowOf(reserve.getDrawable()).getCreatedFromResId());
		assertNull(reserveAlarm(alarms));
	}

	/**
	 * Returns the first scheduled alarm whose saved intent has the galmevel.camera.reserve action,
	 * skipping alarms with no PendingIntent, or null when there is none; the other tests use it
	 * for reserve and record notice alarms alike.
	 */
	static ShadowAlarmManager.ScheduledAlarm reserveAlarm(ShadowAlarmManager alarms) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.operation != null && "galmevel.camera.reserve".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}
}
