/*
 * Stores the weak reference in controller.epgJson before sending message 0, so the handler reads
 * the new data when it runs.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * Keeps the newest EPG data and has the title rebuilt from it.
 */
final class EpgCallbackImpl extends EpgCallback {
    final VideoPlayerView controller;

    EpgCallbackImpl(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onEpgUpdate(WeakReference epgRoot) {
        controller.epgJson = epgRoot;
        controller.handler.sendEmptyMessage(0);
    }
}
