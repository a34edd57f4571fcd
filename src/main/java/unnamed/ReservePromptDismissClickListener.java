/*
 * Click handler for a dialog button whose only work is closing the dialog it was built with.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.MainActivity;

/**
 * <code>ReservePromptDismissClickListener</code> dismisses the dialog.
 * 
 */
public final class ReservePromptDismissClickListener implements View.OnClickListener {
    /**
     * Only dismisses the dialog; the activity it holds is not used.
     */
    final MainActivity activity;
    /**
     * The dialog is fixed at construction, so one listener serves exactly one dialog.
     */
    final MessageDialog dialog;
    
    public ReservePromptDismissClickListener(MainActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
