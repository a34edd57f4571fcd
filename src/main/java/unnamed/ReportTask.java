/*
 * Background task that reports a content ad's statistics for the current channel. It passes the
 * ad's statistics URL and params, together with the channel's fps and index as strings, to
 * AdParser.reportHit, using the app's network manager and the application context.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class ReportTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        ContentAd contentad = ((ContentAd[])params)[0];
        NetworkManager networkmanager = VideoActivity.getApp(activity).getEpgLoader();
        String reportUrl = contentad.statisticUrl;
        // Concatenating with an empty string turns the numbers into text; for example, an index of
        // 12 becomes "12".
        String fps = "" + VideoActivity.getChannelInfo(activity).fps;
        String index = "" + VideoActivity.getChannelInfo(activity).index;
        Context context = activity.getApplicationContext();
        AdParser.reportHit(networkmanager, reportUrl, fps, index, null, 0, contentad.params, context);
        return null;
    }

    final VideoActivity activity;

    private ReportTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    ReportTask(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }
}
