import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import galmevel.player.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StandInServer;
import unnamed.AppStart;

/**
 * The start example (README): the stand-in server, then the app as Android starts it, from the
 * manifest's launcher intent, under Robolectric. The looper runs until the main screen shows; on
 * a first run the user's part is to accept the two prompts (the first-run notice and the player
 * libraries' download). It prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		AppStart.startClock();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launcher intent: " + launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// A wall-clock limit, so a screen that never arrives ends the loop instead of hanging the
		// test.
		long end = System.currentTimeMillis() + 60000;
		while (activity.findViewById(R.id.layoutSide) == null && System.currentTimeMillis() < end) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only a dialog that is still showing and has a two_ok button gets tapped; other
			// dialogs are waited on.
			View ok = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.two_ok) : null;
			if (ok != null) {
				System.out.println("user taps " + ((TextView) ok).getText() + " on: " + texts(dialog.getWindow().getDecorView()));
				ok.performClick();
			}
			// Runs the main-thread work that a tap or a finished background step has queued.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println(activity.findViewById(R.id.layoutSide) != null ? "main screen:" : "screen (main screen not reached):");
		System.out.println(texts(activity.getWindow().getDecorView()));
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Only shown TextViews with text count. Children of a hidden container are still visited,
		// but isShown is false for them too.
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
