/*
 * Bridges the weibo login dialog's QQ choice to the player view.
 */
package unnamed;

/**
 * The account of type 2 was picked: the login panel closes and its web sign-in starts.
 */
final class QqLoginAdapter implements QqLoginCallback {
    final VideoPlayerView controller;

    QqLoginAdapter(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onLogin() {
        VideoPlayerView.setLoginPanelVisible(controller, false);
        // The panel is hidden even when volumeMenu is null; only the web sign-in is skipped then.
        if (controller.volumeMenu != null) {
            controller.volumeMenu.startLogin(2);
        }
    }
}
