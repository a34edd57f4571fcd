/*
 * Confirm button of the logout dialog. It logs out the account at the panel's selectedIndex,
 * resets the panel for that case, and then closes the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

/**
 * 登出确认响应
 */
final class LogoutConfirmListener implements View.OnClickListener {

    /** 关联登录面板 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联登录面板
     */
    LogoutConfirmListener(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // 清除 session
        if (this.panel.selectedIndex != 0) {
            // Indexes 1–3 clear their social session here. Index 0 is handled only by the
            // CloudSync logout below.
            SocialAccountManager.getInstance().clearSession(this.panel.context, this.panel.selectedIndex);
        }

        // The own account returns to the login form. A platform keeps its pressed background, gets
        // its plain logo back and empties the content area. Example: selectedIndex 2 clears
        // session 2, resets qqButton and calls showContent(null).
        switch (this.panel.selectedIndex) {
        default:
            break;
        case 0:
            // 清除用户信息
            CloudSync.getInstance().logout(this.panel.context);
            this.panel.showContent(this.panel.loginController.rootView);
            break;
        case 1:
            this.panel.sinaButton.setImageResource(R.drawable.logo_sinaweibo); // 设置图标
            this.panel.sinaButton
                    .setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
            this.panel.showContent(null);
            break;
        case 2:
            this.panel.qqButton.setImageResource(R.drawable.logo_qqweibo); // 设置图标
            this.panel.qqButton
                    .setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
            this.panel.showContent(null);
            break;
        case 3:
            this.panel.renrenButton.setImageResource(R.drawable.logo_renren); // 设置图标
            this.panel.renrenButton
                    .setBackgroundResource(R.drawable.user_ctl_login_btn_bg_pressed);
            this.panel.showContent(null);
            break;
        }
        // Dismissed last, after the panel state has already changed.
        if (this.panel.logoutDialog != null) {
            this.panel.logoutDialog.dismiss();
        }
    }
}
