/*
 * Background task that loads the image ad for the current channel and schedules its display
 * through the activity's handler. A failure of any kind leaves the ad data null, and that case,
 * like an ad without an icon URL, posts message 18 ten seconds later. A loaded ad with an icon URL
 * has its icon requested and message 19 posted after its show time.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

import org.json.JSONException;

public final class AdLoadTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        return loadAdInfo();
    }

    private Void loadAdInfo()
    {
        try
        {
            // All three catch blocks reset the ad data to null, so the code below sees either a
            // fully parsed ad or none.
            VideoActivity.setAdData(activity, AdParser.getAdItem(VideoActivity.getChannelInfo(activity), activity, VideoActivity.getApp(activity).getEpgLoader()));
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            VideoActivity.setAdData(activity, (ImageAd)null);
        }
        catch(AdException adexception)
        {
            adexception.printStackTrace();
            VideoActivity.setAdData(activity, (ImageAd)null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            VideoActivity.setAdData(activity, (ImageAd)null);
        }
        if(VideoActivity.getAdData(activity) != null && VideoActivity.getAdData(activity).iconUrl != null)
        {
            // The channel index is appended to the icon URL before the image request, so the
            // request uses the extended URL.
            VideoActivity.getAdData(activity).iconUrl = AdParser.appendVideoId(VideoActivity.getAdData(activity).iconUrl, VideoActivity.getChannelInfo(activity).index, activity);
            // Request code 7 identifies the ad icon request to the listener that receives the
            // images.
            VideoActivity.getApp(activity).getRequestQueue().requestImages(7, VideoActivity.getAdData(activity), VideoActivity.getEventListener(activity));
            // no show time given: show at once when an icon is present, otherwise after 3 seconds
            if(VideoActivity.getAdData(activity).showTime < 0L)
                if(VideoActivity.getAdData(activity).icon != null)
                    VideoActivity.getAdData(activity).showTime = 0L;
                else
                    VideoActivity.getAdData(activity).showTime = 3L;
            // showTime is in seconds, so the default of 3 posts message 19 after 3000 ms, and 0
            // posts it at once.
            VideoActivity.getHandler(activity).sendEmptyMessageDelayed(19, VideoActivity.getAdData(activity).showTime * 1000L);
        } else
        {
            VideoActivity.getHandler(activity).sendEmptyMessageDelayed(18, 10000L);
        }
        return null;
    }

    final VideoActivity activity;

    private AdLoadTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    AdLoadTask(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }
}
