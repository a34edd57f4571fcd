/*
 * Shutdown hook that stops its pool only while running, since a second shutdown throws.
 */
package unnamed;

final class ShutdownHook extends Thread {
	final WorkerPool owner;

	ShutdownHook(WorkerPool pool) {
		owner = pool;
	}

	@Override
	public final void run() {
		if (owner.running)
			owner.shutdown();
	}
}
