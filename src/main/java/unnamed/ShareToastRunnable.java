/*
 * Posted by ShareResultListener to the UI thread to show the share result message as a CloudSync
 * prompt over the listener's activity.
 */
package unnamed;

final class ShareToastRunnable implements Runnable {
    final String message;
    final ShareResultListener outer;

    ShareToastRunnable(ShareResultListener listener, String message) {
        outer = listener;
        this.message = message;
    }

    @Override
    public void run() {
        CloudSync.showPrompt(outer.activity, message);
    }
}
