package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class ClickTrackTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        ImageAd ads[] = (ImageAd[])params;
        // params is assumed non-empty, so ads[0] is read without checking the length.
        if(ads != null && ads[0].clickUrl != null && ads[0].clickUrl.length() > 0)
            VideoActivity.getInfoOverlay(activity).trackStat(ads[0].clickUrl);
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
