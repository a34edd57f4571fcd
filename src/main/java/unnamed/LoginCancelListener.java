/*
 * Same steps as the failed-login handler: hide the volume menu when there is one, then show the
 * controls.
 */
package unnamed;

/**
 * A cancelled web sign-in closes the sign-in page and brings the controls back.
 */
final class LoginCancelListener implements OnLoginCancelListener {
    final VideoPlayerView controller;

    LoginCancelListener(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onCancel() {
        // Without a volume menu only the controls change.
        if (controller.volumeMenu != null) {
            controller.volumeMenu.setVisible(false);
        }
        controller.setControlsVisible(true);
    }
}
