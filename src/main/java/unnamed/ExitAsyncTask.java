/*
 * Calls the playback service's stop() on a background thread for the exit listener. A
 * RemoteException is only printed, and the task returns null.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.RemoteException;

final class ExitAsyncTask extends AsyncTask {
	final ExitClickListener outer;

	ExitAsyncTask(ExitClickListener listener) {
		this.outer = listener;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		try {
			outer.outer.playbackService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}
}
