package galmevel.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.StandInServer;
import unnamed.InfoPanel;

/**
 * For the page tests: the app started as Start starts it (the first-run prompts accepted) up to
 * its main screen, and the looper run until a page has what a test waits for.
 */
public final class MainScreen {
	private MainScreen() {
	}

	public static MainActivity start() {
		StandInServer.start();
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

	/** Runs the main looper, while the background tasks run on their own, until the condition holds (at most 20 s). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The view of that id on the content page, once the page's fragment has made it. */
	public static View find(MainActivity activity, int id) {
		waitFor(() -> activity.getContentPage().getView().findViewById(id) != null);
		return activity.getContentPage().getView().findViewById(id);
	}

	/** The fragment on top of the content page's back stack. */
	public static Fragment top(InfoPanel page) {
		return page.fragmentManager.findFragmentByTag("tag" + page.fragmentManager.getBackStackEntryCount());
	}
}
