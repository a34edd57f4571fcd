package unnamed;

/**
 * 验证是否处于登录状态
 */
final class LoginStateChecker implements OAuthSuppressor {

    /** 关联面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联的面板
     */
    LoginStateChecker(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see unnamed.OAuthSuppressor#isSuppressed()
     */
    @Override
    public final boolean isSuppressed() {
        return this.panel.activity.isDestroyedFlag();
    }
}
