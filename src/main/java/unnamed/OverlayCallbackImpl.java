/*
 * Implements the OverlayCallback marker, which declares no methods, and only keeps the player view
 * it was made with.
 */
package unnamed;

/**
 * The player's receiver of the player's overlay's events.
 */
final class OverlayCallbackImpl implements OverlayCallback {
    final VideoPlayerView controller;

    OverlayCallbackImpl(VideoPlayerView controller) {
        this.controller = controller;
    }
}
