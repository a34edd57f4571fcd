package unnamed;

import java.util.LinkedList;
import java.util.List;

/**
 * A thread pool is a group of pre-instantiated, idle threads which stand ready
 * to be given work.
 */
public final class ThreadPool {

	// Worker数组
	private PoolWorker[] workers;

	// 任务队列
	private List tasks = new LinkedList();

	// 用于任务的队列操作的锁
	Object lock = new Object();

	// 标识线程池关闭
	boolean running = true;

	/**
	 * 创建一个线程池。
	 * @param t 线程的名字。
	 */
	public ThreadPool(String t) {
		// The pool always runs exactly one worker thread.
		int count = 1;
		this.workers = new PoolWorker[count];

		// 创建 Worker
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new PoolWorker(t, this, i);
			// Daemon workers do not keep the VM alive once other threads end.
			workers[i].setDaemon(true); // IMPORTANT
			workers[i].start();
		}
		// 虚拟机退出时关闭线程池
		Runtime.getRuntime().addShutdownHook(new ThreadPoolShutdownHook(this));
	}

	/**
	 * 向线程池添加任务。
	 * @param task 要执行的任务。
	 */
	public final synchronized void submit(Runnable task) {
		// The queue has its own lock, separate from the wake lock, so take can wait without
		// holding it.
		synchronized (tasks) {
			tasks.add(task);
		}

		synchronized (lock) {
			// Wakes one waiting worker; a worker that is not waiting sees the task before it waits.
			lock.notify();
		}
	}

	/**
	 * 返回队列中的任务，如果队列中没有任务则等待。
	 * @return 返回执行的任务，如果线程池已经关闭则返回null。
	 */
	public final Runnable take() {
		// Loops after wakeups until a task is found or the pool stops; returns null after
		// shutdown.
		while (running) {
			synchronized (tasks) {
				if (tasks.size() > 0) {
					Runnable task = (Runnable) tasks.remove(0);
					if (task != null) return task;
				}
			}
			synchronized (lock) {
				try {
					if (tasks.isEmpty()) lock.wait();
				} catch (InterruptedException ex) {
				}
			}
		}
		return null;
	}

	/**
	 * 停止线程池内所有服务。
	 */
	public final synchronized void shutdown() {
		// A second shutdown throws, so callers check running first.
		if (!running) {
			throw new IllegalStateException("Already shutdown");
		}
		running = false;
		// 请求线程停止
		for (PoolWorker worker : workers) {
			worker.requestStop();
		}
		// 通知所有线程，退出
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
