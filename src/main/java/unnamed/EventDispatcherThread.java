/*
 * Background HandlerThread that sends analytics hits. dispatch posts a DispatchTask to a handler
 * that is created on this thread once its looper is ready, so hits passed in before then are
 * dropped. The persistent connection's listener is set to a TrackerCallbacks built with this
 * thread, and the public-facing constructor builds that connection from the config's socket
 * factory.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.google.android.apps.analytics.Dispatcher;
import com.google.android.apps.analytics.Hit;

final class EventDispatcherThread extends HandlerThread
{

    private EventDispatcherThread(Dispatcher.Callbacks callbacks, String trackingId, DispatcherConfig dispatcherconfig)
    {
        this(callbacks, new PersistentConnection(dispatcherconfig.socketFactory), trackingId, dispatcherconfig);
    }

    EventDispatcherThread(Dispatcher.Callbacks callbacks, String trackingId, DispatcherConfig dispatcherconfig, byte byte0)
    {
        this(callbacks, trackingId, dispatcherconfig);
    }

    private EventDispatcherThread(Dispatcher.Callbacks callbacks, PersistentConnection persistentconnection, String trackingId, DispatcherConfig dispatcherconfig)
    {
        super("DispatcherThread");
        maxHits = 30;
        worker = null;
        this.callbacks = callbacks;
        this.trackingId = trackingId;
        store = persistentconnection;
        // handlerCallback is created before it is given to the store, so the connection's listener
        // is never null once construction ends.
        handlerCallback = new TrackerCallbacks(this, (byte)0);
        store.listener = handlerCallback;
        config = dispatcherconfig;
    }

    public final void dispatch(Hit hits[])
    {
        if(handler != null)
            handler.post(new DispatchTask(this, hits));
    }

    @Override
    protected final void onLooperPrepared()
    {
        // onLooperPrepared runs on this thread, so the no-argument Handler binds to this thread's
        // looper and posted DispatchTasks run here, not on the caller's thread.
        handler = new Handler();
    }

    final DispatcherConfig config;
    /**
     * volatile because it is written on this thread and read by dispatch on callers' threads.
     */
    volatile Handler handler;
    final TrackerCallbacks handlerCallback;
    int maxHits;
    final Dispatcher.Callbacks callbacks;
    long retryDelay;
    final PersistentConnection store;
    DispatchTask worker;
    int dispatchCount;
    final String trackingId;
}
