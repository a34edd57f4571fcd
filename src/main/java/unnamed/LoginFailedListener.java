/*
 * Handles a failed sign-in like a cancelled one: the volume menu is hidden if present and the
 * controls return.
 */
package unnamed;

/**
 * A failed web sign-in closes the sign-in page and brings the controls back.
 */
final class LoginFailedListener implements OnLoginFailedListener {
    final VideoPlayerView controller;

    LoginFailedListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onFailed() {
        // Skipped when there is no volume menu.
        if (controller.volumeMenu != null) {
            controller.volumeMenu.setVisible(false);
        }
        controller.setControlsVisible(true);
    }
}
