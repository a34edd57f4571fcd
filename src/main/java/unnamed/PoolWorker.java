/*
 * Worker thread named "name[n]" that repeatedly takes tasks from its pool and runs them until
 * requestStop is called.
 */
package unnamed;

final class PoolWorker extends Thread {

	// 线程池
	ThreadPool pool;

	// 线程控制变量
	private boolean running = true;

	PoolWorker(String name, ThreadPool pool, int n) {
		super(name + "[" + n + "]");
		this.pool = pool;
	}

	public final void requestStop() {
		running = false;
	}

	// 循环从线程池取出任务并执行
	@Override
	public final void run() {
		while (running) {
			Runnable r = pool.take();
			if (r != null) {
				// Exceptions are printed so one failing task does not end the loop; Errors still
				// propagate.
				try {
					r.run();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
