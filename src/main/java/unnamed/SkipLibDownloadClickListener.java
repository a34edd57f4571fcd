/*
 * Dialog button handler whose steps are ordered: the dialog closes first, then an empty message is
 * queued on the activity's handler, so the follow-up runs later from that handler's queue rather
 * than inside this click.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

/**
 * <code>SkipLibDownloadClickListener</code> dismisses the dialog and asks the activity
 * to start the menu helper.
 * 
 */
public final class SkipLibDownloadClickListener implements View.OnClickListener {
    /**
     * Dismisses the dialog, then goes on without the download through the handler's message 1111.
     */
    final MainActivity activity;
    final MessageDialog dialog;
    
    public SkipLibDownloadClickListener(MainActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.handler.sendEmptyMessage(1111);
    }
}
