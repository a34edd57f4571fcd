package unnamed;

import com.google.android.apps.analytics.Hit;

/**
 * Bridges dispatcher events to the parent thread's flush, count and per-hit callbacks.
 */
final class TrackerCallbacks implements DispatchCallbacks {
    final EventDispatcherThread parent;

    private TrackerCallbacks(EventDispatcherThread eventDispatcherThread) {
        parent = eventDispatcherThread;
    }

    TrackerCallbacks(EventDispatcherThread eventDispatcherThread, byte b) {
        this(eventDispatcherThread);
    }

    public final void dispatchFinished() {
        EventDispatcherThread.flushPending(parent);
    }

    public final void setDispatchCount(int i) {
        parent.dispatchCount = i;
    }

    public final void hitSent() {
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
