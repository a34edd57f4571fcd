package unnamed;

import android.content.Context;

import galmevel.player.camera.MainActivity;

/**
 * 微博登陆控制器
 */
final class WeiboLoginController extends GalmevelLoginView {

    /** 关联登录面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联面板
     * @param context 关联上下文
     * @param activity 关联 activity
     */
    public WeiboLoginController(LoginPanel panel, Context context, MainActivity activity) {
        super(context, activity);
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see unnamed.GalmevelLoginView#onRegister()
     */
    @Override
    protected final void onRegister() {
        this.panel.showContent(this.panel.accountController.root);
    }

    /*
     * (非 Javadoc)
     * @see unnamed.GalmevelLoginView#onLogin()
     */
    @Override
    protected final void onLogin() {
        // loggedIn is cleared before the thread starts. The handler sets it back to true when a
        // result code (901 or 902) arrives.
        this.activity.inputEnabled = false;
        this.activity.showLoading(true);
        new LoginThread(this).start();
    }
}
