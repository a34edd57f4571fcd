/*
 * Handles a successful OAuth login started from one of the panel's social buttons. It fills the
 * logged-in view from the account at the panel's current selectedIndex and then shows that view,
 * the same steps as the logged-in branch of LoginPanel.onClick.
 */
package unnamed;

import galmevel.player.camera.R;

/**
 * 用来同步更新关注状态的回调
 */
final class FollowStateCallback implements OnLoginSucceededListener {

    /** 关联面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联面板实例
     */
    FollowStateCallback(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see unnamed.OnLoginSucceededListener#onSucceeded()
     */
    @Override
    public final void onSucceeded() {
        // Stays empty for index 3, so the follow label is blank for that platform.
        String str = "";
        if (this.panel.selectedIndex == 1) {
            str = this.panel.context.getString(R.string.sinaweibofollowLabel); // 新浪
        }
        else if (this.panel.selectedIndex == 2) {
            str = this.panel.context.getString(R.string.qqweibofollowLabel); // 腾讯
        }
        this.panel.userHeadImage.setBackgroundDrawable(ApiManager.getInstance()
                .getAccount(this.panel.selectedIndex).account.headDrawable);
        this.panel.followLabel.setText(str);
        this.panel.followLayout.setVisibility(0);
        this.panel.usernameText.setText(ApiManager.getInstance()
                .getAccount(this.panel.selectedIndex).account.screenName);
        this.panel.showContent(this.panel.loggedInView);
    }
}
