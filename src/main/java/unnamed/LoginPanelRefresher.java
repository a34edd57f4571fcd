/*
 * Rebuilds the login panel on the UI thread from stored state after LoginPanel.refresh posts it.
 * It first restyles buttons through refreshLoginIcons, then shows content for the current
 * selectedIndex. Next it sets each button's image from that account's login state, and last it
 * hides the loading indicator. The logged-in tests are the same ones used by LoginPanel.onClick
 * and showGalmevelState.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

/**
 * 用来同步的更新登录界面显示
 */
final class LoginPanelRefresher implements Runnable {

    /** 关联面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联面板实例
     */
    LoginPanelRefresher(LoginPanel panel) {
        this.panel = panel;
    }

    /**
     * 刷新面板显示内容与登录图标
     */
    @Override
    public final void run() {
        this.panel.refreshLoginIcons();
        // Stays empty for indexes 0 and 3.
        String label = "";
        if (this.panel.selectedIndex == 1) { // 新浪微博
            label = this.panel.context.getString(R.string.sinaweibofollowLabel);
        }
        else if (this.panel.selectedIndex == 2) { // 腾讯微博
            label = this.panel.context.getString(R.string.qqweibofollowLabel);
        }
        // Index 0 shows the own-account state, and indexes 1–3 show the logged-in view or nothing.
        // Any other value clears the content.
        if (this.panel.selectedIndex == 0) { // 判断选择的是自有帐号
            if (this.panel.activity.getGalmevelApp().getDeviceInfo().username != null
                    && this.panel.activity.getGalmevelApp().getDeviceInfo().uid > 0) { // 判断用户是否已经登陆
                this.panel.followSection.setVisibility(8);
                this.panel.userHeadImage.setBackgroundResource(R.drawable.galmevel_head); // 获得图标
                this.panel.showContent(this.panel.loggedInView);
                this.panel.usernameText
                        .setText(this.panel.activity.getGalmevelApp().getDeviceInfo().username);
            }
            else {
                this.panel.showContent(this.panel.loginController.rootView);
            }
        }
        else if (this.panel.selectedIndex == 1 || this.panel.selectedIndex == 2
                || this.panel.selectedIndex == 3) { // 判断用户是否已经登陆记录 . / 新浪 , 腾讯 , 人人
            if (ApiManager.getInstance().getAccount(this.panel.selectedIndex).isLoggedIn()) {
                this.panel.userHeadImage.setBackgroundDrawable(ApiManager.getInstance()
                        .getAccount(this.panel.selectedIndex).account.headDrawable); // 获取图标
                this.panel.followLabel.setText(label);
                this.panel.showContent(this.panel.loggedInView);
                // Made visible after showContent. This is the same view that the index 0 branch
                // hides through followSection.
                this.panel.followLayout.setVisibility(0);
                this.panel.usernameText.setText(ApiManager.getInstance()
                        .getAccount(this.panel.selectedIndex).account.screenName); // 显示登陆昵称
            }
            else {
                this.panel.showContent((View) null);
            }
        }
        else {
            this.panel.showContent((View) null);
        }

        // 三个微博都是判断用户是否已经登录记录
        if (this.panel.selectedIndex != 1 && ApiManager.getInstance().getAccount(1).isLoggedIn()) { // 新浪已登陆
            this.panel.sinaButton.setImageResource(R.drawable.sina_logined);
        }
        else { // 新浪未登录
            this.panel.sinaButton.setImageResource(R.drawable.logo_sinaweibo);
        }

        if (this.panel.selectedIndex != 2 && ApiManager.getInstance().getAccount(2).isLoggedIn()) { // 腾讯已登陆
            this.panel.qqButton.setImageResource(R.drawable.qq_logined);
        }
        else { // 腾讯未登录
            this.panel.qqButton.setImageResource(R.drawable.logo_qqweibo);
        }

        if (this.panel.selectedIndex != 3 && ApiManager.getInstance().getAccount(3).isLoggedIn()) { // 人人
                                                                                                    // 已登陆
            this.panel.renrenButton.setImageResource(R.drawable.renren_logined);
        }
        else { // 人人 未登录
            this.panel.renrenButton.setImageResource(R.drawable.logo_renren);
        }

        // 判断自有帐号是否登陆
        if (this.panel.selectedIndex != 0
                && this.panel.activity.getGalmevelApp().getDeviceInfo().username != null
                && this.panel.activity.getGalmevelApp().getDeviceInfo().uid > 0) {
            this.panel.galmevelButton.setImageResource(R.drawable.galmevel_logined);
        }
        else {
            this.panel.galmevelButton.setImageResource(R.drawable.logo_galmevel); // 设置图标
        }

        // 隐藏 loading 状态
        if (this.panel.activity != null) {
            this.panel.activity.showLoading(false);
        }
    }
}
