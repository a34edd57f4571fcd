package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stub.StandInServer;

/** For the channels tests: the app started as the start example does, on a later run, up to its main screen. */
public final class OnMainScreen {
	private OnMainScreen() {
	}

	public static MainActivity start() {
		StandInServer.start();
		// not a first run: no first-run notice, no guide pages
		RuntimeEnvironment.getApplication().getSharedPreferences("galmevel.player", 0).edit()
				.putBoolean("showPrompt", false).putBoolean("isshowguide", false).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			View ok = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.two_ok) : null;
			if (ok != null) {
				ok.performClick();
			}
			return activity.findViewById(R.id.layoutSide) != null;
		});
		return activity;
	}

	/**
	 * Runs the main looper, 10 ms of its clock at a time while the background work goes on, until
	 * the condition holds (20 s at most). Only due tasks run, so a view that reposts itself until
	 * its scroller ends (a fling) lets the clock move on.
	 */
	public static void waitFor(BooleanSupplier condition) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.nanoTime() + 20000000000L;
		while (true) {
			for (int i = 0; i < 500 && !main.isIdle(); i++) {
				main.runOneTask();
			}
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.nanoTime() < end);
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
