package unnamed;

import com.google.android.apps.analytics.Hit;

/**
 * Bridges the connection's events to the parent thread's flush, count and per-hit callbacks:
 * stop when the connection cannot be reused, fling with the status of a failed reply, cancel for
 * each hit sent.
 */
final class TrackerCallbacks implements FlowController {
    final EventDispatcherThread parent;

    private TrackerCallbacks(EventDispatcherThread eventDispatcherThread) {
        parent = eventDispatcherThread;
    }

    TrackerCallbacks(EventDispatcherThread eventDispatcherThread, byte b) {
        this(eventDispatcherThread);
    }

    public final void stop() {
        EventDispatcherThread.flushPending(parent);
    }

    public final void fling(int i) {
        parent.dispatchCount = i;
    }

    public final void cancel() {
        if (parent.worker != null) {
            // Each sent hit takes the next one from the worker; with no worker or hit nothing is
            // reported.
            Hit hit = parent.worker.nextHit();
            if (hit != null) {
                parent.callbacks.hitDispatched(hit.b);
            }
        }
    }
}
