/*
 * Each onActivity cancels any pending finish and schedules a new one on a single daemon thread, so
 * the activity ends only after a full quiet period. Both methods lock the instance, so finish
 * holds at most one pending task.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes the scanner activity after five minutes without a scan.
 */
final class InactivityTimer {
	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_MS = 5 * 60 * 1000L;

	final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "inactivity");
			// Daemon, so an idle timer thread does not keep the process alive.
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Activity activity;
	private ScheduledFuture<?> finish;

	InactivityTimer(Activity activity) {
		this.activity = activity;
	}

	/** Restarts the count. */
	final synchronized void onActivity() {
		cancel();
		// Once the executor is shut down, onActivity only cancels and schedules nothing.
		if (!executor.isShutdown()) {
			finish = executor.schedule(new Runnable() {
				@Override
				public void run() {
					// Runs on the timer thread, not the UI thread.
					activity.finish();
				}
			}, INACTIVITY_MS, TimeUnit.MILLISECONDS);
		}
	}

	final synchronized void cancel() {
		if (finish != null) {
			finish.cancel(true);
			finish = null;
		}
	}
}
