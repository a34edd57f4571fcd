/*
 * Cancel button of the install-or-update prompt: it closes the prompt, so nothing is installed and
 * no external app is launched.
 */
package unnamed;

import android.view.View;

final class InstallDismissClickListener implements View.OnClickListener {
    final MessageDialog dialog;
    final LaunchMediaUrlTask owner;

    InstallDismissClickListener(LaunchMediaUrlTask owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
