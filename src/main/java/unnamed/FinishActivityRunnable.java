/*
 * Finishes the activity held by a ResultCallback; ResultCallback posts this to the UI thread after
 * it handles a scan.
 */
package unnamed;

final class FinishActivityRunnable implements Runnable {
	
	final ResultCallback loginHandler;
	
	FinishActivityRunnable(ResultCallback loginHandler) {
		this.loginHandler = loginHandler;
	}

	@Override
	public final void run() {
		loginHandler.activity.finish();
	}
}
