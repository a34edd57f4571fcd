/*
 * Thread whose run shuts down the given pool, but only while the pool's running flag is set.
 */
package unnamed;

final class ThreadPoolShutdownHook extends Thread {
	
	final ThreadPool pool;
	
	ThreadPoolShutdownHook(ThreadPool p) {
		super();
		this.pool = p;
	}
	
	@Override
	public final void run() {
		// Skips an explicit earlier shutdown, which would otherwise throw.
		if (pool.running) {
			pool.shutdown();
		}
	}
}
