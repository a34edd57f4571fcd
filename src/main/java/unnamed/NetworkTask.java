/*
 * Runnable base for work submitted to the manager's pool; run only delegates to the subclass's
 * doWork.
 */
package unnamed;

abstract class NetworkTask implements Runnable {
    final NetworkManager manager;
    
    NetworkTask(NetworkManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void run() {
        doWork();
    }
    
    abstract void doWork();
}
