/*
 * On any broadcast it logs receipt and, only when the shared database operator is open, syncs the
 * user's data and schedules the next sync.
 */
package galmevel.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.DbOperator;
import unnamed.CloudSync;

public class SyncMyGalmevelInfoBroadCast  extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("SyncMyGalmevelInfoBroadCast","onReceive");
		final DbOperator dbOperator = DbOperator.getInstance();
		if (dbOperator.isOpen()) {
			CloudSync.syncMyGalmevel(context);
			CloudSync.scheduleSync(context);
		}
	}
}
