/*
 * Website button of the update dialog: opens the page from the download_website_url resource in a
 * viewer, dismisses the dialog and, in update mode 1, finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import galmevel.player.camera.R;

final class UpdateWebsiteListener implements View.OnClickListener {
    final UpdateCheckRunnable owner;
    final MessageDialog dialog;

    UpdateWebsiteListener(UpdateCheckRunnable updateCheckRunnable, MessageDialog dialogBuilder) {
        this.owner = updateCheckRunnable;
        this.dialog = dialogBuilder;
    }

    @Override
    public final void onClick(View view) {
        Uri parse = Uri.parse(owner.owner.context.getString(R.string.download_website_url));
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // Without an activity no page is opened, but the dialog is still dismissed and nothing is
        // finished.
        if (owner.owner.activity != null) {
            owner.owner.activity.startActivity(intent);
        }
        dialog.dismiss();
        if (owner.owner.activity != null && owner.owner.updateMode == 1) {
            owner.owner.activity.finish();
        }
    }
}
