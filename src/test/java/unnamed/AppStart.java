/*
 * Brings the app up to its main screen and drives Robolectric's main looper until a test's
 * condition holds. start() starts StandInServer and the clock thread and writes the two
 * preferences. It then builds MainActivity and polls until the side layout exists and ad platform
 * "1" is configured, answering the player-library dialog on the way. Each waitFor round advances
 * the simulated clock, runs up to 500 due tasks and sleeps 10 ms of real time so worker threads
 * can post back. After 20 s of real time it fails. find, top and tap build on these for the other
 * tests.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import galmevel.customWidget.CustomGallery;
import galmevel.player.camera.GalmevelApplication;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stub.StandInServer;

/**
 * For the tests: the app started up to its main screen with the ad catalogue fetched, on a later
 * run (no first-run notice, no guide pages), and the main looper run until a test's condition holds.
 */
public final class AppStart {
	private AppStart() {
	}

	/**
	 * The one running clock thread, or null; volatile because the thread clears it itself while
	 * start() reads it from the test thread.
	 */
	private static volatile Thread clock;

	/**
	 * Moves Robolectric's clock on with the real one: the home page's gallery flings by reposting
	 * itself until its scroller's time is up, and would keep the looper busy for ever otherwise.
	 * It stops when the test ends, where Robolectric sets the clock back.
	 */
	public static void startClock() {
		if (clock == null) {
			clock = new Thread(() -> {
				long last = SystemClock.uptimeMillis();
				// The loop runs while uptime never goes backwards; once it does, the thread ends
				// and sets clock to null, so a later call starts a new one.
				while (SystemClock.uptimeMillis() >= last) {
					ShadowSystemClock.advanceBy(Duration.ofMillis(10));
					last = SystemClock.uptimeMillis();
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						break;
					}
				}
				clock = null;
			});
			// A daemon thread does not keep the JVM running after the tests end.
			clock.setDaemon(true);
			clock.start();
		}
	}

	public static ActivityController<MainActivity> start() {
		StandInServer.start();
		startClock();
		GalmevelApplication app = (GalmevelApplication) RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so both flags are stored before setup() runs the
		// activity's onCreate.
		app.getSharedPreferences("galmevel.player", 0).edit().putBoolean("showPrompt", false)
				.putBoolean("isshowguide", false).commit();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The native player library is not installed: its prompt is answered with "back".
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only a showing dialog that has a two_cancel view is answered; any other dialog is
			// left and the wait goes on.
			View back = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.two_cancel) : null;
			if (back != null) {
				back.performClick();
			}
			// The state every caller relies on: the side layout inflated and the ad catalogue
			// holding platform "1".
			return main.get().findViewById(R.id.layoutSide) != null && AdConfigManager.getInstance().getAdPlatform("1") != null;
		});
		return main;
	}

	/** Runs the main looper's due tasks until the condition holds (at most 20 s), a bounded number a round. */
	public static void waitFor(BooleanSupplier condition) {
		waitFor(condition, 10);
	}

	/** The same, moving the clock on by the given step each round. */
	public static void waitFor(BooleanSupplier condition, long stepMillis) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// The limit uses wall time, because the simulated clock is moved on inside this very loop.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(stepMillis));
			// At most 500 tasks a round, so a task that keeps reposting itself cannot hold a round
			// forever; the condition is checked between rounds.
			for (int i = 0; i < 500 && !main.isIdle(); i++) {
				main.runOneTask();
			}
			try {
				// The real sleep gives network and worker threads time to finish and post their
				// results to the looper.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// The condition is checked once more after the loop, so a success that came right at the
		// timeout still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The view of that id on the content page, once the page's fragment has made it. */
	public static View find(MainActivity activity, int id) {
		waitFor(() -> activity.getContentPage().getView().findViewById(id) != null);
		// Looked up again after the wait, since the lambda's result is only a boolean.
		return activity.getContentPage().getView().findViewById(id);
	}

	/** The fragment on top of the content page's back stack. */
	public static Fragment top(InfoPanel page) {
		// Relies on the top fragment being tagged "tag" plus the back stack entry count, e.g.
		// "tag2" with two entries.
		return page.fragmentManager.findFragmentByTag("tag" + page.fragmentManager.getBackStackEntryCount());
	}

	/** A finger's tap at the middle of the gallery's item at that position, as laid out on the screen. */
	public static void tap(CustomGallery gallery, int position) {
		// scrolled into sight first, as a finger would scroll the page
		gallery.requestRectangleOnScreen(new Rect(0, 0, gallery.getWidth(), gallery.getHeight()), true);
		// Child index = position − left index − 1: position 5 with a left index of 2 gives child
		// 2.
		View item = gallery.getChildAt(position - CustomGallery.getLeftIndex(gallery) - 1);
		int[] at = new int[2];
		item.getLocationInWindow(at);
		// Centre of the item in window coordinates: an item at x 100 and 80 wide is tapped at x
		// 140.
		float x = at[0] + item.getWidth() / 2f, y = at[1] + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, sent to the root view so normal hit testing
		// delivers them as a tap.
		item.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		item.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
