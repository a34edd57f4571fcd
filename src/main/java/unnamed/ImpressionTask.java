package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class ImpressionTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        AdItem items[] = (AdItem[])params;
        // Only the first item's impression URL is tracked. An empty array would throw here.
        if(items != null && items[0].thirdSta != null && items[0].thirdSta.length() > 0)
            VideoActivity.getInfoOverlay(activity).loadUrlInBackground(items[0].thirdSta);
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
