/*
 * Cancel button of the registration prompt. It closes the dialog it was created with and starts
 * nothing.
 */
package unnamed;

import android.view.View;

final class RegisterCancelClickListener implements View.OnClickListener {
    final OAuthRegisterClickListener outer;
    final MessageDialog dialog;

    RegisterCancelClickListener(OAuthRegisterClickListener uiView, MessageDialog richAlertDialog) {
        outer = uiView;
        dialog = richAlertDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
