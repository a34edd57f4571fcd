/*
 * Background task that loads the controller's two cached guide sets and hands each one to the UI
 * thread. Nothing loads unless the controller is visible. Set 1 always loads, and set 2 loads only
 * for types 0 and 2. A missing cache with a channelCache present requests an update instead of a
 * UI step. A loading indicator is shown before the task runs, and message 1 is sent 100 ms after
 * it finishes so the handler can start any queued load.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.HashMap;

final class EpgLoadTask extends AsyncTask {
    final AllChannelController owner;

    private EpgLoadTask(AllChannelController owner) {
        super();
        this.owner = owner;
    }

    EpgLoadTask(AllChannelController owner, byte unused) {
        this(owner);
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // params must hold at least one Integer; an empty array throws here.
        Integer[] updateTypes = (Integer[]) params;
        int taskType = updateTypes[0].intValue();
        // A fresh buffer for each run, passed to the cache loader; EpgFirstUpdateRunnable later
        // parses its text as the load time.
        owner.headerTextBuffer = new StringBuffer();

        if (owner.visibleToUser) {

            final HashMap lastGroup = CloudSync.loadEpgFromCache(
                    owner.headerTextBuffer, 1, owner.context);

            // When the cache is empty and channelCache is null, the null map still reaches the UI
            // step, which then only refreshes the header labels.
            if (lastGroup == null && owner.channelCache != null) {
                owner.channelCache.requestUpdate(1);
            } else {

                owner.activity.runOnUiThread(new EpgFirstUpdateRunnable(this,
                        lastGroup));
            }

            if (taskType == 0 || taskType == 2) {
                owner.footerTextBuffer = new StringBuffer();

                if (owner.visibleToUser) {

                    final HashMap lastChannel = CloudSync.loadEpgFromCache(
                            owner.footerTextBuffer, 2, owner.context);

                    if (lastChannel == null && owner.channelCache != null) {
                        owner.channelCache.requestUpdate(2);
                    } else {
                        owner.activity
                                .runOnUiThread(new EpgSecondUpdateRunnable(
                                        this, lastChannel));
                    }
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        owner.handler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (owner.activity != null) {
            owner.activity.runOnUiThread(new ShowLoadingTaskRunnable(this));
        }
    }
}
