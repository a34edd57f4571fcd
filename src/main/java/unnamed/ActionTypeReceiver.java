/*
 * Broadcast receiver bound to one video activity: an intent whose action_type extra is 5 sets the
 * hidden flag on the app's device info to false, and every other value is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.MediaPlay.VideoActivity;

public final class ActionTypeReceiver extends BroadcastReceiver
{

    public ActionTypeReceiver(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // A missing extra reads as the default 0, so it never matches.
        if(intent.getIntExtra("action_type", 0) == 5)
            VideoActivity.getApp(activity).getDeviceInfo().hidden = false;
    }

    final VideoActivity activity;
}
