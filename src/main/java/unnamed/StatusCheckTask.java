/*
 * Background check, made only when the media type is 2, that asks the ad server whether an ad
 * exists for the current channel and posts message 18 when DATA is "yes" in any letter case. Any
 * other media type, a null response, a non-success CODE or a JSON error ends quietly with no
 * message.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusCheckTask extends AsyncTask
{

    @Override
    protected final Object doInBackground(Object params[])
    {
        return checkStatus();
    }

    private Void checkStatus()
    {
        int mode = VideoActivity.getMediaType(activity);
        try
        {
            if(mode == 2)
            {
                VideoInfo videoinfo = VideoActivity.getChannelInfo(activity);
                VideoActivity videoactivity = activity;
                NetworkManager networkmanager = VideoActivity.getApp(activity).getEpgLoader();
                JSONObject response = AdApi.checkAdExists(videoinfo.index, videoactivity, networkmanager);
                // A null response and a failure code both throw AdException only to leave the try
                // block, and the catch blocks below discard it.
                if(response == null)
                    throw new AdException(null);
                if(!response.getString("CODE").equals("SUCCESS"))
                    throw new AdException(response.toString());
                String data = response.getString("DATA");
                // Message 18 is the same message AdLoadTask posts when it has no ad to show.
                if(data != null && data.equalsIgnoreCase("YES"))
                    VideoActivity.getHandler(activity).sendEmptyMessage(18);
            }
        }
        catch(JSONException jsonexception) { }
        catch(AdException adexception) { }
        return null;
    }

    final VideoActivity activity;

    private StatusCheckTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    StatusCheckTask(VideoActivity videoactivity, byte byte0)
    {
        this(videoactivity);
    }
}
