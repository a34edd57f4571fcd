package unnamed;

/** Thread based task workers used by a WorkerPool. */
final class TaskWorker extends Thread {
    WorkerPool queue;
    private boolean running = true;

    /**
     * Thread name is "workerName[id]", which identifies the pool and slot.
     */
    TaskWorker(String workerName, WorkerPool pool, int id) {
        super(workerName + "[" + id + "]");
        this.queue = pool;
    }

    /**
     * Takes effect only after the current take returns and its task finishes.
     */
    public final void quit() {
        running = false;
    }

    /** Run loop; takes runnables from the pool and runs them. */
    @Override
    public final void run() {
        while (running) {
            Runnable taskToExecute = queue.take();
            if (taskToExecute != null) {
                try {
                    // Exceptions are logged so one failing task does not stop the worker.
                    taskToExecute.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
