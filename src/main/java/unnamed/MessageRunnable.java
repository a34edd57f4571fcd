/*
 * Shows the stored message through CloudSync.showPrompt with the listener's activity;
 * UiMessageListener posts this runnable to the UI thread.
 */
package unnamed;

/**
 * 在界面上显示消息
 */
final class MessageRunnable implements Runnable {
    final UiMessageListener outer;
    final String message;

    MessageRunnable(UiMessageListener listener, String message) {
        this.outer = listener;
        this.message = message;
    }

    @Override
    public final void run() {
        CloudSync.showPrompt(outer.activity, this.message);
    }
}
