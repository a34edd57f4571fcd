/*
 * Entry point for guide-load requests. A request is ignored while the controller is hidden. It is
 * queued on imageQueue while a load task runs, and the handler's message 1 starts it later.
 * Otherwise the loading indicator is shown and the load starts at once.
 */
package unnamed;

import android.os.AsyncTask;

final class LoadRequestCallback implements LoadRequestListener {

    final AllChannelController owner;

    LoadRequestCallback(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onLoadRequest(int taskType) {

        if (!owner.visibleToUser) {
            return;
        }

        if (owner.loadTask != null && owner.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            owner.imageQueue.enqueue(Integer.valueOf(taskType));
            return;
        } else {
            owner.activity.runOnUiThread(new ShowLoadingRunnable(this));

            // A new task is created each time because an AsyncTask can be executed only once.
            owner.loadTask = new EpgLoadTask(owner, (byte) 0);
            owner.loadTask.execute(new Integer[]{
                    Integer.valueOf(taskType)
            });
        }
    }
}
