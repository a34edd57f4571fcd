/*
 * Resolves the playable URL for a channel in the background and acts on it on the main thread.
 * doInBackground either copies a URL already present on the channel's media info or asks
 * PurchaseRequester for play URLs and keeps the first one. onPostExecute then posts a handler
 * message chosen by the play type, or, when no URL was found, shows an error prompt and records an
 * error-2 play. The two fields carry the result from the worker thread to the main thread.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;
import galmevel.player.camera.R;

public final class MediaUrlTask extends AsyncTask
{

    public MediaUrlTask(VideoActivity videoactivity)
    {
        activity = videoactivity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        VideoInfo infos[] = (VideoInfo[])params;
        if(VideoActivity.getApp(activity) != null && infos != null)
        {
            adRequest = infos[0];
            // An existing non-empty URL skips the network lookup; it is wrapped as type 2, with
            // the channel's logo URL as its name.
            if(adRequest.mediaInfo.url != null && adRequest.mediaInfo.url.length() != 0)
            {
                mediaInfo = new UrlInfo();
                mediaInfo.url = adRequest.mediaInfo.url;
                mediaInfo.id = adRequest.mediaInfo.id;
                mediaInfo.type = 2;
                mediaInfo.name = adRequest.logoUrl;
            } else
            {
                // The group's key becomes the stream URL, and its title, when present, is the play
                // type as a decimal string; for example, "2" selects direct playback in
                // onPostExecute.
                UrlGroup result = PurchaseRequester.getPlayUrls(adRequest, activity);
                adRequest.streamUrl = result.key;
                if(result.title != null)
                    adRequest.playType = Integer.parseInt(result.title);
                if(result.items.size() > 0)
                    mediaInfo = (UrlInfo)result.items.get(0);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Void result = (Void)obj;
        // Runs under the activity's lock, so it does not interleave with other code that
        // synchronises on the same object.
        synchronized(VideoActivity.getLock(activity))
        {
            if(mediaInfo != null && mediaInfo.url != null)
            {
                // Play types 0 and 1 post message 7; type 2 starts playback here and posts message
                // 4 only when startPlayback returns 0; any other type does nothing.
                switch(adRequest.playType)
                {
                case 0:
                case 1:
                    VideoActivity.getHandler(activity).sendEmptyMessage(7);
                    break;
                case 2:
                    if(PurchaseRequester.startPlayback(adRequest, mediaInfo, activity) == 0)
                        VideoActivity.getHandler(activity).sendEmptyMessage(4);
                    break;
                default:
                    break;
                }
                // Returning here skips super.onPostExecute, which only the failure path reaches.
                return;
            }
            CloudSync.showPrompt(activity, activity.getString(R.string.can_not_get_the_media_url));
            // The stats tracker is optional; when it is present, an immediate start and stop of
            // error-2 records the failure.
            if(VideoActivity.getStatsTracker(activity) != null)
            {
                VideoActivity.getStatsTracker(activity).startPlay("error-2", "channel", null);
                VideoActivity.getStatsTracker(activity).stopPlay("error-2");
            }
        }
        super.onPostExecute(result);
    }

    VideoInfo adRequest;
    UrlInfo mediaInfo;
    final VideoActivity activity;
}
