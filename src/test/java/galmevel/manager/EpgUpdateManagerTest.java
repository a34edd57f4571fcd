/*
 * Checks the now/next refresh that the main screen schedules. refreshAlarm finds the alarm whose
 * PendingIntent carries the "refreshEpgObj" action, and the tests fire it by hand. Each test first
 * waits for the start-up fetch to end so it is not counted. The tests then set the manager's
 * lastFetchTime, ready and lastRequestTime fields directly to choose which condition the alarm
 * meets. StandInServer's "getCurrentEpg" hit counter shows whether a fetch was made.
 */
package galmevel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.StandInServer;
import unnamed.AppStart;
import unnamed.EpgCallback;

/** The now/next auto-update from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EpgUpdateManagerTest {
	/**
	 * Holds every object the listener receives, in order, so the newest is always last.
	 */
	private final ArrayList<JSONObject> told = new ArrayList<>();
	private final EpgCallback listener = new EpgCallback() {
		@Override
		public void onEpgUpdate(WeakReference ref) {
			// The test keeps a strong reference to what the WeakReference held, so the later
			// identity check against getEpgData cannot fail through collection.
			told.add((JSONObject) ref.get());
		}
	};

	private static ShadowAlarmManager.ScheduledAlarm refreshAlarm(MainActivity activity) {
		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			// Alarms without a PendingIntent are skipped, because the action can only be read from
			// the intent saved in one.
			if (alarm.operation != null && "refreshEpgObj".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		// Null when no such alarm is set; fire would then throw a NullPointerException, and the
		// first test checks for this with assertNotNull.
		return null;
	}

	private static void fire(MainActivity activity) throws Exception {
		refreshAlarm(activity).operation.send();
		AppStart.waitFor(() -> true);
	}

	@Test
	public void theMainScreenStartsAFiveMinuteAlarmThatFetchesNowNextForTheListeners() throws Exception {
		MainActivity activity = AppStart.start().get();
		EpgUpdateManager manager = ((GalmevelApplication) activity.getApplication()).getEpgUpdateManager();
		ShadowAlarmManager.ScheduledAlarm alarm = refreshAlarm(activity);
		assertNotNull(alarm);
		// 300000 ms is 5 × 60 × 1000, the five minutes in the test's name.
		assertEquals(300000L, alarm.getIntervalMs());
		AppStart.waitFor(() -> !manager.refreshing);
		manager.addListener(listener);

		// five minutes on, the alarm fires: getCurrentEpg is asked and the listeners told
		manager.lastFetchTime -= EpgUpdateManager.EPG_AUTO_REFRESH_INTERVAL;
		int hits = StandInServer.hits("getCurrentEpg");
		alarm.operation.send();
		AppStart.waitFor(() -> told.size() > 0);
		// The comparison is against the count taken just before send, so only the alarm's own
		// request is counted.
		assertTrue(StandInServer.hits("getCurrentEpg") > hits);
		JSONObject now = told.get(told.size() - 1);
		assertTrue(now.getJSONObject("1").has("CURRENT"));
		assertTrue(manager.getEpgData().get() == now);
	}

	@Test
	public void anAlarmIsIgnoredTooSoonAfterAFetchWhenStoppedAndTwentyMinutesAfterTheLastRequest() throws Exception {
		MainActivity activity = AppStart.start().get();
		EpgUpdateManager manager = ((GalmevelApplication) activity.getApplication()).getEpgUpdateManager();
		AppStart.waitFor(() -> !manager.refreshing);
		int hits = StandInServer.hits("getCurrentEpg");

		// Three cases follow in turn: a fetch made just now; ready set with no fetch time; and
		// ready cleared with the last request 1200001 ms ago, which is twenty minutes and one
		// millisecond. The alarm must reach getCurrentEpg in none of them.
		manager.lastFetchTime = System.currentTimeMillis();
		fire(activity);
		manager.lastFetchTime = 0;
		manager.ready = true;
		fire(activity);
		manager.ready = false;
		manager.lastRequestTime = System.currentTimeMillis() - 1200001L;
		fire(activity);
		// The pause gives any late request time to reach the server before the hit count is
		// compared.
		Thread.sleep(300);
		AppStart.waitFor(() -> true);
		assertEquals(hits, StandInServer.hits("getCurrentEpg"));
	}
}
