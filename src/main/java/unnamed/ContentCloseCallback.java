package unnamed;

/**
 * 隐藏登录状态的回调控制
 */
final class ContentCloseCallback implements OnLoginCancelListener {

    /** 关联面板实例 */
    final LoginPanel panel;

    /**
     * 构造函数
     * @param panel 关联面板实例
     */
    ContentCloseCallback(LoginPanel panel) {
        this.panel = panel;
    }

    /*
     * (非 Javadoc)
     * @see unnamed.OnLoginCancelListener#onCancel()
     */
    @Override
    public final void onCancel() {
        this.panel.showContent(null);
    }
}
