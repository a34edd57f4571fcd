/*
 * Unlike the cancel and failure handlers, it opens the share panel instead of showing the
 * controls.
 */
package unnamed;

/**
 * A successful web sign-in closes the sign-in page and opens the share panel.
 */
final class LoginSucceededListener implements OnLoginSucceededListener {
    final VideoPlayerView controller;

    LoginSucceededListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onSucceeded() {
        if (controller.volumeMenu != null) {
            // Skipped when there is no volume menu.
            controller.volumeMenu.setVisible(false);
        }
        controller.showSharePanel(true);
    }
}
