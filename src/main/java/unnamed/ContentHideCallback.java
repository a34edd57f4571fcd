package unnamed;

/**
 * 在登录失败时候回调
 */
final class ContentHideCallback implements OnLoginFailedListener {

    /** 关联面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel panel 关联面板实例
     */
    ContentHideCallback(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see unnamed.OnLoginFailedListener#onFailed()
     */
    @Override
    public final void onFailed() {
        this.panel.showContent(null);
    }
}
