/*
 * Handler for the "no" button of the network change dialog: it dismisses the dialog, then marks
 * the receiver's activity as finishing and finishes it, reaching the activity through the
 * receiver's field.
 */
package unnamed;

import android.view.View;

import galmevel.MediaPlay.VideoActivity;

final class NetworkExitListener
    implements android.view.View.OnClickListener
{

    NetworkExitListener(NetworkChangeReceiver networkchangereceiver, MessageDialog messagedialog)
    {
        receiver = networkchangereceiver;
        dialog = messagedialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        VideoActivity.markFinishing(receiver.activity);
        receiver.activity.finish();
    }

    final NetworkChangeReceiver receiver;
    final MessageDialog dialog;
}
