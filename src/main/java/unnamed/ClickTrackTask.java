/*
 * Background task that sends an image ad's click-tracking URL through the info overlay's
 * background loader. The ad is the first element of the parameters, and a null or empty thirdClick
 * sends nothing.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class ClickTrackTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        ImageAd ads[] = (ImageAd[])params;
        if(ads != null && ads[0].thirdClick != null && ads[0].thirdClick.length() > 0)
            VideoActivity.getInfoOverlay(activity).loadUrlInBackground(ads[0].thirdClick);
        return null;
    }

    final VideoActivity activity;

    private ClickTrackTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    ClickTrackTask(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }
}
