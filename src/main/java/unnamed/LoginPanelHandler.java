/*
 * Turns result codes 900–909, sent by LoginThread and the two follow threads, into UI changes on
 * the panel. Code 900 hands the login bundle to LoginResultTask. Codes 901 and 902 finish an
 * own-account login by resetting forms, the loading indicator and input, and they read the text
 * under the "error" key. Codes 903–909 each open a non-cancelable prompt whose OK listener is a
 * matching class. Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import galmevel.player.camera.R;

/**
 * 登录界面使用的消息处理器 . 命令码 900 - 909 . 后面根据不同的登录结果进行处理
 */
final class LoginPanelHandler extends Handler {

    /** 关联登录面板引用 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联面板使用
     */
    LoginPanelHandler(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        default:
            break;
        case 900: // 登录成功
            // Only the bundle is forwarded; nothing on the panel changes here.
            new LoginResultTask(this.panel, msg.getData()).execute(new Void[0]);
            break;
        case 901: // 登录结束 , 刷新界面
            // The external login callback runs before the forms are cleared and the loading
            // indicator is removed.
            if (this.panel.loginCallback != null) {
                this.panel.loginCallback.onConfirm();
            }
            this.panel.accountController.clearFields();
            this.panel.loginController.clearInputs();
            if (this.panel.activity != null) {
                this.panel.activity.showLoading(false);
                this.panel.activity.inputEnabled = true;
                // Success is decided by comparing the text under "error" with the login_success
                // resource, the same test LoginThread uses. The key must be present, because
                // equals is called on its value.
                if (msg.getData().getString("error").equals(this.panel.context.getString(R.string.login_success))) { // 成功登陆
                                                                                                                     // ,
                                                                                                                     // 刷新界面显示
                    this.panel.followSection.setVisibility(8);
                    this.panel.userHeadImage.setBackgroundResource(R.drawable.galmevel_head); // 获得图标
                    this.panel.showContent(this.panel.loggedInView);
                    this.panel.usernameText.setText(this.panel.activity.getGalmevelApp()
                            .getDeviceInfo().username);

                }
                else { // 登录失败
                    // Failure returns to the login form and, unless the activity is destroyed,
                    // shows the error text as a prompt.
                    this.panel.showContent(this.panel.loginController.rootView);
                    if (this.panel.activity != null && !this.panel.activity.isDestroyedFlag()) {
                        CloudSync.showPrompt(this.panel.context, msg.getData().getString("error")); // 提示登录错误信息
                    }
                }
            }
            break;
        case 902: // 登录失败
            // Unlike 901, only the registration fields are cleared, and the content area is left
            // as it is.
            this.panel.accountController.clearFields();
            if (this.panel.activity != null) {
                this.panel.activity.showLoading(false);
                this.panel.activity.inputEnabled = true;
                if (this.panel.activity != null && !this.panel.activity.isDestroyedFlag()) {
                    CloudSync.showPrompt(this.panel.context, msg.getData().getString("error")); // 提示错误信息
                }
            }
            break;
        case 903: // 新浪微博关注成功
            // Each prompt code skips its dialog once the activity is flagged destroyed. Otherwise
            // the new dialog replaces panel.dialog so its OK listener can dismiss it.
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.follow_success))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new SinaFollowSuccessDismissListener(this)).show();
            break;
        case 904: // 新浪微博关注失败
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.follow_failed))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new SinaFollowFailDismissListener(this)).show();
            break;
        // Codes 903–905 report a Sina follow as done, failed or already done, and 906–908 report
        // the same for QQ. The texts match pairwise; only the OK listener class differs.
        case 905: // 重复请求
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.follow_already))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new SinaFollowRepeatDismissListener(this)).show();
            break;
        case 906: // 腾讯微博关注成功
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.follow_success))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new QqFollowSuccessDismissListener(this)).show();
            break;
        case 907: // 腾讯微博关注失败
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.follow_failed))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new QqFollowFailDismissListener(this)).show();
            break;
        case 908: // 重复请求
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.follow_already))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new QqFollowRepeatDismissListener(this)).show();
            break;
        // Only SinaFollowThread sends 909. Its OK listener clears session 1 and empties the
        // content area.
        case 909: // token 过期
            if (this.panel.activity.isDestroyedFlag()) {
                break;
            }
            this.panel.dialog = new MessageDialog(this.panel.context, 1, (byte) 0);
            this.panel.dialog.setCancelable(false);
            this.panel.dialog.setTitle(this.panel.context.getString(R.string.prompt))
                    .setMessage(this.panel.context.getString(R.string.sina_invalidtoken))
                    .setOkButton(this.panel.context.getString(R.string.ok),
                            new InvalidTokenListener(this)).show();
            break;
        }
    }
}
