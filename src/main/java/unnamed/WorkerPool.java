package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * A single daemon worker pulls commands from a FIFO list; the pool stops itself when the JVM
 * exits.
 */
public final class WorkerPool {
	boolean running;
	private List tasks;
	private TaskWorker[] workers;
	Object queueLock;

	public WorkerPool(String name) {
		queueLock = new Object();
		running = true;

		tasks = new LinkedList();
		workers = new TaskWorker[1];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new TaskWorker(name, this, i);
			workers[i].setDaemon(true);
			workers[i].start();
		}

		// ensure the workers are cleaned up
		Runtime.getRuntime().addShutdownHook(new ShutdownHook(this));
	}

	/**
	 * The notify is done after the add, so a waiting worker sees the new task.
	 */
	public final synchronized void enqueue(Runnable command) {
		synchronized (tasks) {
			tasks.add(command);
		}
		synchronized (queueLock) {
			queueLock.notify();
		}
	}

	/**
	 * Blocks until a task arrives; returns null only after shutdown. The queue is checked again
	 * under the wait lock, so a notify cannot land between the check and the wait.
	 */
	public final Runnable take() {
		while (running) {
			Runnable command = null;
			synchronized (tasks) {
				if (tasks.size() > 0) {
					command = (Runnable) tasks.remove(0);
					if (command != null)
						return command;
				}
			}
			synchronized (queueLock) {
				try {
					if (tasks.isEmpty()) queueLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		return null;
	}

	/**
	 * A second call throws, which is why ShutdownHook checks running first.
	 */
	public final synchronized void shutdown() {
		if (!running)
			throw new IllegalStateException("Already shutdown");

		running = false;

		for (TaskWorker worker : workers)
			worker.quit();

		synchronized (queueLock) {
			queueLock.notifyAll();
		}
	}

}
