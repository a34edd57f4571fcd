package unnamed;

import galmevel.MediaPlay.AudioActivity;

/**
 * 消息监听器，在AudioActivity中接收PostResultCallback回调的消息并显示在界面上。
 */
public final class UiMessageListener implements PostResultCallback {
    final AudioActivity activity;

    public UiMessageListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(final int resultCode, final String message) {
        // Messages that arrive after a stop was requested are dropped; the rest are shown on the
        // UI thread. The result code is not used.
        if (!this.activity.isStopRequested()) {
            this.activity.runOnUiThread(new MessageRunnable(this, message));
        }
    }
}
