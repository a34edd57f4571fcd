/*
 * Background task that sends an ad's impression URL, its thirdSta field, through the info
 * overlay's background loader; a null ad or a null or empty URL sends nothing.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class ImpressionTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The handler passes the ad itself, so params is an Object[] holding it.
        AdItem item = (AdItem)params[0];
        if(item != null && item.thirdSta != null && item.thirdSta.length() > 0)
            VideoActivity.getInfoOverlay(activity).loadUrlInBackground(item.thirdSta);
        return null;
    }

    final VideoActivity activity;

    private ImpressionTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    ImpressionTask(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }
}
