/*
 * Ordered so the panel is hidden before the volume menu begins the sign-in.
 */
package unnamed;

/**
 * The account of type 1 was picked: the login panel closes and its web sign-in starts.
 */
final class LoginDialogAdapter implements LoginDialogListener {
    final VideoPlayerView controller;

    LoginDialogAdapter(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onLogin() {
        VideoPlayerView.setLoginPanelVisible(controller, false);
        // Without a volume menu the panel still closes but no sign-in starts.
        if (controller.volumeMenu != null) {
            controller.volumeMenu.startLogin(1);
        }
    }
}
