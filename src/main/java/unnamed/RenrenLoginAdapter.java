/*
 * Bridges one login panel choice to the player view: the panel is hidden first, then the volume
 * menu, only when it exists, starts login type 3.
 */
package unnamed;

/**
 * The account of type 3 was picked: the login panel closes and its web sign-in starts.
 */
final class RenrenLoginAdapter implements RenrenLoginCallback {
    final VideoPlayerView controller;

    RenrenLoginAdapter(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onLogin() {
        VideoPlayerView.setLoginPanelVisible(controller, false);
        if (controller.volumeMenu != null) {
            controller.volumeMenu.startLogin(3);
        }
    }
}
