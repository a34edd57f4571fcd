/*
 * Follows a reservation from start to finish. The channel page reserves its next programme, and
 * the alarm's saved intent is broadcast by hand instead of waiting for the clock. The test then
 * checks the notification and destroys the main activity. Sending the notification's content
 * intent starts an activity, whose intent rebuilds MainActivity. Its reserve prompt must show,
 * clear the notice and, once confirmed, start VideoActivity on the reserved channel.
 */
package galmevel.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import galmevel.fragments.CnlDetailFragment;
import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppStart;
import unnamed.EpgProgram;
import unnamed.InfoPanel;
import unnamed.VideoInfo;

/** A reserved programme's alarm: the notice, and its tap, which opens My TV with a prompt that plays the channel. */
@RunWith(RobolectricTestRunner.class)
public class ReserveReceiverTest {

	@Test
	public void theAlarmPostsANoticeWhoseTapPromptsInMyTvAndPlaysTheChannel() throws Exception {
		ActivityController<MainActivity> main = AppStart.start();
		MainActivity activity = main.get();
		VideoInfo channel = new VideoInfo();
		channel.index = 1;
		channel.playType = VideoInfo.TYPE_LIVE_VIDEO;
		// Channel 1, live, opened on its detail page from the home referrer.
		activity.showContent(InfoPanel.FRAGMENTTYPE_CHANNELDETAIL, channel, InfoPanel.REFERRER_HOME);
		View next = AppStart.find(activity, R.id.layout_nextepg_include);
		CnlDetailFragment detail = (CnlDetailFragment) AppStart.top(activity.getContentPage());
		// The next programme arrives asynchronously; the reserve control is clicked only after it
		// is known.
		AppStart.waitFor(() -> CnlDetailFragment.getNextProgram(detail) != null);
		EpgProgram programme = CnlDetailFragment.getNextProgram(detail);
		next.findViewById(R.id.item_reserve).performClick();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
				.filter(a -> a.triggerAtTime == programme.size).findFirst().get();
		// reserveid is the id the notice is posted under; 0 when the extra is missing.
		int id = shadowOf(alarm.operation).getSavedIntent().getIntExtra("reserveid", 0);
		// Sending the saved intent as a broadcast runs the receiver as if the alarm had fired.
		activity.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
		NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		AppStart.waitFor(() -> shadowOf(notices).getNotification(id) != null);
		Notification notice = shadowOf(notices).getNotification(id);
		// The notice title must contain programme.path, the programme's name in these tests.
		assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(programme.path));

		// the app has been left; the tap starts it again
		main.pause().stop().destroy();
		// The content intent is sent after destroy; the activity it starts is taken from the
		// application's shadow and built with that intent.
		notice.contentIntent.send();
		Intent tap = shadowOf(activity.getApplication()).getNextStartedActivity();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		String prompt = again.getString(R.string.prompt_reserveplay);
		AppStart.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				return false;
			}
			// Only a dialog whose message text equals the reserve prompt ends the poll; any other
			// showing dialog is cancelled and polling goes on.
			if (prompt.equals(((TextView) dialog.findViewById(R.id.message)).getText().toString())) {
				return true;
			}
			// the native player library is not installed: that prompt is answered with "back"
			dialog.findViewById(R.id.two_cancel).performClick();
			return false;
		});
		// By the time the prompt shows, the playback view is on screen and the notice has been
		// cancelled.
		assertTrue(MainActivity.getPlaybackView(again).getView().isShown());
		assertNull(shadowOf(notices).getNotification(id));

		// Confirming the prompt starts VideoActivity with a channel_url that points at channel 1's
		// media.
		ShadowDialog.getLatestDialog().findViewById(R.id.two_ok).performClick();
		AppStart.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent play = shadowOf(again).getNextStartedActivity();
		assertEquals("galmevel.MediaPlay.VideoActivity", play.getComponent().getClassName());
		assertTrue(play.getStringExtra("channel_url").startsWith("http://127.0.0.1/media/1.mp4"));
	}
}
