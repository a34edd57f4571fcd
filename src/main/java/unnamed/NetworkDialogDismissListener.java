/*
 * Handler for the "yes" button of the network change dialog: it only dismisses the dialog and
 * leaves the activity running on the new network.
 */
package unnamed;

import android.view.View;

final class NetworkDialogDismissListener
    implements View.OnClickListener
{

    NetworkDialogDismissListener(NetworkChangeReceiver networkchangereceiver, MessageDialog messagedialog)
    {
        receiver = networkchangereceiver;
        dialog = messagedialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final NetworkChangeReceiver receiver;
    final MessageDialog dialog;
}
