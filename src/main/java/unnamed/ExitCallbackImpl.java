/*
 * Forwards the dialog's exit to the video player view, hiding the login panel through its static
 * helper.
 */
package unnamed;

/**
 * Leaving the login panel brings the controls back.
 */
final class ExitCallbackImpl implements ExitCallback {
    final VideoPlayerView controller;

    ExitCallbackImpl(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onExit() {
        VideoPlayerView.setLoginPanelVisible(controller, false);
    }
}
