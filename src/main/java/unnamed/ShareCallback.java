/*
 * Runs when sharing finishes: controlPanel is hidden first, and setControlsVisible(true) runs only
 * when isLoginPanelShowing returns false.
 */
package unnamed;

/**
 * The share panel closes when it is done; the controls come back unless the login panel took its
 * place.
 */
final class ShareCallback implements SubmitListener {
    final VideoPlayerView controller;

    ShareCallback(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinished() {
        controller.controlPanel.hide();
        if (!controller.isLoginPanelShowing()) {
            controller.setControlsVisible(true);
        }
    }
}
