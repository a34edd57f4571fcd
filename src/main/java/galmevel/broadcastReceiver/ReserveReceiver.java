/*
 * Turns a reservation broadcast into a status-bar notification that opens MainActivity with the
 * reservation's details copied into the launch intent. The title depends on isrecordnotify: a
 * record-done prompt or the reservation text around the name. The reserveid extra, defaulting to
 * 0, serves both as the pending-intent request code and as the notification id, so a later
 * broadcast for the same id replaces both.
 */
package galmevel.broadcastReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.player.camera.MainActivity;
import galmevel.player.camera.R;

public class ReserveReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String name = intent.getStringExtra("reservename");
		// A missing name becomes empty so the concatenated text never shows the word null.
		if (name == null) {
			name = "";
		}
		Notification notification = new Notification(R.drawable.icon, context
				.getString(R.string.reservenotif1)
				+ name
				+ context.getString(R.string.reservenotif2), System.currentTimeMillis());

		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("reserveid", intent.getIntExtra("reserveid", 0));
		notificationIntent.putExtra("reservename",intent.getStringExtra("reservename"));
		notificationIntent.putExtra("videoid",intent.getIntExtra("videoid", 0));
		notificationIntent.putExtra("ReserveManager", "galmevel.camera.reserve");
		// The "ReserveId" value is read from the extra keyed "galmevel.camera.reserve", not from
		// "reserveid".
		notificationIntent.putExtra("ReserveId", intent.getIntExtra("galmevel.camera.reserve", 0));
		notificationIntent.putExtra("type", intent.getIntExtra("type", 0));
		notificationIntent.putExtra("canreserve", intent.getBooleanExtra("canreserve", false));
		notificationIntent.putExtra("isrecordnotify", intent.getBooleanExtra("isrecordnotify", false));
		// FLAG_UPDATE_CURRENT means a reused request code refreshes the extras of the existing
		// pending intent instead of keeping the old ones.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				intent.getIntExtra("reserveid", 0), notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (intent.getBooleanExtra("isrecordnotify", false)) {
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, name + context.getString(R.string.promt_recorddone));
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, null);
			notification.contentIntent = contentIntent;
		} else {
			notification.extras.putCharSequence(Notification.EXTRA_TITLE, context.getString(R.string.reservenotif1) + name + context.getString(R.string.reservenotif2));
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, null);
			notification.contentIntent = contentIntent;
		}

		// Only the default sound is used, and assigning flags outright leaves auto-cancel as the
		// only flag, so a tap dismisses the notification.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(intent.getIntExtra("reserveid", 0), notification);
	}

}
