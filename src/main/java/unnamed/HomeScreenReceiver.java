/*
 * Receiver that clears the activity's keepAlive flag on every broadcast. When the activity is
 * paused, it also deletes two cached image files, clears the paused flag and restarts URL
 * resolution for the current channel with MediaUrlTask.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galmevel.MediaPlay.VideoActivity;

public final class HomeScreenReceiver extends BroadcastReceiver
{

    public HomeScreenReceiver(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        activity.keepAlive = false;
        if(VideoActivity.isPaused(activity))
        {
            VideoActivity.getApp(activity).getRequestQueue().removeFile("HomeScreenshot.jpg");
            VideoActivity.getApp(activity).getRequestQueue().removeFile("SignPic.png");
            // The paused flag is cleared before the task starts, so a second broadcast will not
            // start another MediaUrlTask.
            VideoActivity.setPaused(activity, false);
            (new MediaUrlTask(activity)).execute(new VideoInfo[] {
                VideoActivity.getChannelInfo(activity)
            });
        }
    }

    final VideoActivity activity;
}
