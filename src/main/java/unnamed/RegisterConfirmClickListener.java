/*
 * OK button of the registration prompt: starts a RegisterTask for the login controller, reached
 * through the outer click listener, and then closes the dialog.
 */
package unnamed;

import android.view.View;

final class RegisterConfirmClickListener implements View.OnClickListener {
    final OAuthRegisterClickListener outer;
    final MessageDialog dialog;

    RegisterConfirmClickListener(OAuthRegisterClickListener uiView, 
            MessageDialog richAlertDialog) {
        outer = uiView;
        dialog = richAlertDialog;
    }

    @Override
    public final void onClick(View v) {
        RegisterTask registerTask = new RegisterTask(outer.owner, (byte) 0);
        registerTask.execute(new Void[0]);
        dialog.dismiss();
    }
}
