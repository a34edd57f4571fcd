/*
 * Register button handler: builds a two-button message dialog with localized title, text and
 * labels. OK starts registration and Cancel closes the dialog.
 */
package unnamed;

import android.view.View;

import galmevel.player.camera.R;

final class OAuthRegisterClickListener implements
        View.OnClickListener {
    final OAuthController owner;

    OAuthRegisterClickListener(OAuthController owner2) {
        owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        MessageDialog dialog = new MessageDialog(owner.context, 2);
        String title = owner.context.getString(R.string.sina_register_through_sms_title);
        dialog.setTitle(title);
        String content = owner.context.getString(R.string.sina_register_through_sms_content);
        String confirmStr = owner.context.getString(R.string.ok);
        String cancelStr = owner.context.getString(R.string.cancle);
        View.OnClickListener confirmListener = new RegisterConfirmClickListener(this, dialog);
        View.OnClickListener cancelListener = new RegisterCancelClickListener(this, dialog);
        dialog.setMessage(content).setOkButton(confirmStr, confirmListener).
                setCancelButton(cancelStr, cancelListener);

        // The dialog is shown only when a suppressor is set and not suppressing; with no
        // suppressor it is built but never shown.
        if (owner.suppressor != null && !owner.suppressor.isSuppressed()) {
            dialog.show();
        }
    }
}
