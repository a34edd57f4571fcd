/*
 * Watches connectivity broadcasts and, at most once per receiver, asks the user whether to
 * continue when the active network changes to mobile data. While the activity's listening flag is
 * set, a broadcast only records the network type and clears the flag, so that broadcast never
 * raises the dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import galmevel.MediaPlay.VideoActivity;
import galmevel.player.camera.R;

public final class NetworkChangeReceiver extends BroadcastReceiver
{

    private NetworkChangeReceiver(VideoActivity videoactivity)
    {
        alerted = false;
        activity = videoactivity;
    }

    public NetworkChangeReceiver(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
        {
            // A null active network means there is no connection, so the broadcast is skipped and
            // the last known type is kept.
            NetworkInfo networkinfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
            if(networkinfo != null)
            {
                if(VideoActivity.isListening(activity))
                {
                    networkType = networkinfo.getTypeName();
                    VideoActivity.clearListening(activity);
                } else
                // warn once when the connection switches to mobile data
                if(!alerted && networkType != null && !networkType.equals(networkinfo.getTypeName()) && networkinfo.getTypeName().equalsIgnoreCase("mobile"))
                {
                    // alerted is set before the dialog opens, so later switches never open a
                    // second dialog, even after this one is closed.
                    alerted = true;
                    MessageDialog dialog = new MessageDialog(activity, 2);
                    // The "no" button exits the activity and the "yes" button only dismisses the
                    // dialog, so staying on mobile data is the "yes" answer.
                    dialog.setMessage(activity.getString(R.string.net_changed)).setOkButton(activity.getString(R.string.no), new NetworkExitListener(this, dialog)).setCancelButton(activity.getString(R.string.yes), new NetworkDialogDismissListener(this, dialog)).show();
                    // With cancelling disabled, the dialog can only be closed with one of its two
                    // buttons.
                    dialog.setCancelable(false);
                }
                // The type is updated on every broadcast with a network, so each change is
                // compared with the type seen just before it, for example wifi followed by mobile.
                networkType = networkinfo.getTypeName();
            }
        }
    }

    private String networkType;
    final VideoActivity activity;
    private boolean alerted;
}
