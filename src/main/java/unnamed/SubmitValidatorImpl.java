/*
 * Share gate for the player view: it returns true as soon as any ApiManager account 1 to 4 reports
 * logged in, and otherwise builds the login panel once, shows it and refuses.
 */
package unnamed;

/**
 * A share can be sent once an account of type 1 to 4 is signed in, as SharePanel posts to each;
 * otherwise the login panel opens, where the user picks the account to sign in with.
 */
final class SubmitValidatorImpl implements SubmitValidator {
    final VideoPlayerView controller;

    SubmitValidatorImpl(VideoPlayerView controller) {
        this.controller = controller;
    }

    @Override
    public final boolean canSubmit() {
        for (int type = 1; type <= 4; type++) {
            if (ApiManager.getInstance().getAccount(type).isLoggedIn()) {
                return true;
            }
        }
        // The panel is created lazily and kept on the controller, so later refusals reuse it
        // instead of adding another view.
        if (controller.loginPanel == null) {
            controller.loginPanel = new WeiboLoginView(controller.context);
            controller.loginPanel.exitCallback = controller.loginListener;
            controller.loginPanel.sinaCallback = controller.shareListener;
            controller.loginPanel.qqCallback = controller.signListener;
            controller.loginPanel.renrenCallback = controller.favListener;
            // The two -1 values are MATCH_PARENT for width and height.
            controller.rootLayout.addView(controller.loginPanel.rootLayout, -1, -1);
        }
        VideoPlayerView.setLoginPanelVisible(controller, true);
        return false;
    }
}
