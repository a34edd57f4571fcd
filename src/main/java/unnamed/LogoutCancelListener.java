/*
 * Cancel button of the logout dialog. It only closes the dialog stored in panel.logoutDialog,
 * leaving sessions, selection and content unchanged.
 */
package unnamed;

import android.view.View;

/**
 * 登出选择响应操作
 */
final class LogoutCancelListener implements View.OnClickListener {

    /** 关联面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联面板实例
     */
    LogoutCancelListener(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (this.panel.logoutDialog != null) this.panel.logoutDialog.dismiss();
    }
}
