/*
 * Implements the MenuCallback marker, which declares no methods, and only keeps the player view it
 * was made with.
 */
package unnamed;

/**
 * The player's receiver of the player's menu panel's events.
 */
final class MenuCallbackImpl implements MenuCallback {
    final VideoPlayerView controller;

    MenuCallbackImpl(VideoPlayerView controller) {
        this.controller = controller;
    }
}
