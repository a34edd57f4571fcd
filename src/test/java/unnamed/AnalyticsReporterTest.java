/*
 * Checks the app's analytics from two sides. A full start and exit of the main screen must add two
 * /android.htm hits on StandInServer, at least two new AdsActions records and the tracker's start
 * and page-view calls. A QueuedSendTask must flush every pending record when its send succeeds,
 * and keep the record whose send failed. Counters are read statically, so each test takes its own
 * baseline first and compares against it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import galmevel.player.camera.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.AdsActions;
import stub.StandInServer;

/** Analytics: the app's own reports and the Google Analytics calls. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

	@Test
	public void startAndExitReportToBothEndpointsAndTheTracker() {
		// Baselines taken before start; later checks use "more than" so other requests made by the
		// same start do not matter.
		int events = StandInServer.hits("/android.htm");
		int records = AdsActions.records.size();
		ActivityController<MainActivity> main = AppStart.start();
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		AppStart.waitFor(() -> tracker.calls.contains("trackPageView /main screen"));
		assertTrue(tracker.calls.contains("start UA-0000000-1"));
		// The first report comes from the start; the exit must add a second one, hence events + 1
		// after destroy.
		AppStart.waitFor(() -> StandInServer.hits("/android.htm") > events);
		main.pause().stop().destroy();
		AppStart.waitFor(() -> StandInServer.hits("/android.htm") > events + 1);
		AppStart.waitFor(() -> AdsActions.records.size() >= records + 2);
		// each pair arrives whole, also the one after a value the app has not got (null)
		for (Map<String, String> record : AdsActions.records.subList(records, records + 2)) {
			// The record itself is the failure message, so a failing run shows which value held
			// the "=".
			assertFalse(record.toString(), record.values().stream().anyMatch(v -> v.contains("=")));
		}
	}

	@Test
	public void queuedRecordsAreAllSentAndAFailedOneIsKept() throws Exception {
		StandInServer.start();
		AnalyticsReporter reporter = new AnalyticsReporter(RuntimeEnvironment.getApplication());
		int records = StandInServer.hits("/csm/api.php");
		// two records left over from runs that could not send
		reporter.pendingReports.add(record("a"));
		reporter.pendingReports.add(record("b"));
		// run() is called on the test thread, so the send of c and of the two pending records is
		// over when it returns: three hits, empty queue.
		new QueuedSendTask(reporter, record("c")).run();
		assertEquals(0, reporter.pendingReports.size());
		assertEquals(records + 3, StandInServer.hits("/csm/api.php"));
		// With this report URL the send fails, and the next assertion expects d to stay in
		// pendingReports.
		reporter.reportUrl = "http://127.0.0.1:9/csm/api.php?a=saveAction&data=";
		new QueuedSendTask(reporter, record("d")).run();
		assertEquals(1, reporter.pendingReports.size());
		// Stops the reporter's executor so its thread does not outlive the test.
		reporter.taskQueue.shutdown();
	}

	private static HashMap<String, String> record(String action) {
		HashMap<String, String> record = new HashMap<String, String>();
		record.put("ACTION_TYPE", action);
		return record;
	}
}
