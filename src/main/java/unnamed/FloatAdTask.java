/*
 * Background task that fetches the floating HTML ad for the current channel, maps the JSON
 * response into an AdInfo and stores it on the activity as the current item. A null response, a
 * CODE other than SUCCESS, a missing field or a malformed number all leave the current item null.
 * When an ad with text is stored, the channel index is appended to its text and message 24 is
 * posted after the ad's delay.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import galmevel.MediaPlay.VideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FloatAdTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        return loadFloatAd();
    }

    private Void loadFloatAd()
    {
        try
        {
            VideoInfo videoinfo = VideoActivity.getChannelInfo(activity);
            NetworkManager networkmanager = VideoActivity.getApp(activity).getEpgLoader();
            AdInfo adinfo;
            // Without a channel there is nothing to request, so null is stored and nothing is
            // scheduled.
            if(videoinfo == null)
            {
                adinfo = null;
            } else
            {
                JSONObject response = AdApi.fetchFloatHtml(videoinfo.index, activity, networkmanager);
                // A null response and a non-success code both throw AdException so that its
                // handler below clears the current item.
                if(response == null)
                    throw new AdException(null);
                if(!response.getString("CODE").equals("SUCCESS"))
                    throw new AdException(response.toString());
                // getJSONObject throws JSONException rather than returning null when DATA is
                // missing, so that case also ends in the catch blocks.
                JSONObject data = response.getJSONObject("DATA");
                if(data != null)
                {
                    adinfo = new AdInfo();
                    adinfo.statisticUrl = data.getString("STATISTURL");
                    adinfo.text = data.getString("FLOATHTML");
                    adinfo.params = data.getString("PARAMS");
                    // DELAY and DURATION arrive as decimal strings of seconds, and a non-numeric
                    // value throws NumberFormatException, which the generic handler catches.
                    adinfo.delay = Integer.valueOf(data.getString("DELAY")).intValue();
                    String endTime = data.getString("ENDTIME");
                    // ENDTIME is relative to now: a value of 60 gives an end time 60000 ms after
                    // the current clock.
                    adinfo.endTime = System.currentTimeMillis() + Long.parseLong(endTime) * 1000L;
                    adinfo.showSeconds = Integer.parseInt(data.getString("DURATION"));
                    adinfo.thirdClick = data.getString("THIRDCLICK");
                    adinfo.thirdSta = data.getString("THIRDSTA");
                    // frequency comes as "count:interval"
                    String frequency = data.getString("FREQUENCY");
                    if(frequency != null)
                    {
                        // For example, "3:600" gives frequencyMaxSize 3 and frequencyTime 600,
                        // while any other number of parts leaves both fields at their defaults.
                        String parts[] = frequency.split(":");
                        if(parts != null && parts.length == 2)
                        {
                            adinfo.frequencyMaxSize = Integer.parseInt(parts[0]);
                            adinfo.frequencyTime = Long.parseLong(parts[1]);
                        }
                    }
                } else
                {
                    adinfo = null;
                }
            }
            VideoActivity.setCurrentItem(activity, adinfo);
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            VideoActivity.setCurrentItem(activity, (AdInfo)null);
        }
        catch(AdException adexception)
        {
            adexception.printStackTrace();
            VideoActivity.setCurrentItem(activity, (AdInfo)null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            VideoActivity.setCurrentItem(activity, (AdInfo)null);
        }
        if(VideoActivity.getCurrentItem(activity) != null && VideoActivity.getCurrentItem(activity).text != null)
        {
            // The channel index is passed with the text to AdParser.appendVideoId, as AdLoadTask
            // does for the icon URL.
            VideoActivity.getCurrentItem(activity).text = AdParser.appendVideoId(VideoActivity.getCurrentItem(activity).text, VideoActivity.getChannelInfo(activity).index, activity);
            Log.i("asd", "mAdHtml.mAdUrl = " + VideoActivity.getCurrentItem(activity).text);
            // delay is in seconds, so a DELAY of 5 posts message 24 after 5000 ms.
            VideoActivity.getHandler(activity).sendEmptyMessageDelayed(24, VideoActivity.getCurrentItem(activity).delay * 1000L);
        }
        return null;
    }

    final VideoActivity activity;

    private FloatAdTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    FloatAdTask(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }
}
