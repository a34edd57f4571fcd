package unnamed;

final class ShutdownHook2 extends Thread {
	
	final ThreadPool pool;
	
	ShutdownHook2(ThreadPool p) {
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
