/*
 * Decides in the background how playback of the current channel goes on, but only when the
 * activity's play mode is 0. It first asks for an existing play ticket. If one comes back, it
 * becomes the player engine, is saved for the channel, and message 17 is sent. Otherwise a blank
 * Record takes its place and the price is refreshed: message 5 follows when the channel's quality
 * is positive, else 17. Results travel only through the handler.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class PlayCheckTask extends AsyncTask
{
  final VideoActivity activity;

  private PlayCheckTask(VideoActivity activity)
  {
    this.activity = activity;
  }

  PlayCheckTask(VideoActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  final protected Object doInBackground(Object[] params)
  {
    if (VideoActivity.getPlayMode(this.activity) == 0)
    {
      VideoActivity.setPlayerEngine(this.activity, PurchaseRequester.getPlayTicket(VideoActivity.getChannelInfo(this.activity), this.activity));
      if (VideoActivity.getPlayerEngine(this.activity) != null)
      {
        VideoActivity.getApp(this.activity).getSettings().saveSignForChannel(VideoActivity.getPlayerEngine(this.activity), VideoActivity.getChannelInfo(this.activity));
        VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
        return null;
      }
      // The blank Record gives refreshPrice and later readers a non-null engine.
      VideoActivity.setPlayerEngine(this.activity, new Record());
      if (PurchaseRequester.refreshPrice(VideoActivity.getChannelInfo(this.activity), VideoActivity.getPlayerEngine(this.activity), VideoActivity.getApp(this.activity).getDeviceInfo(), VideoActivity.getApp(this.activity).getEpgLoader()))
      {
        if (VideoActivity.getChannelInfo(this.activity).quality > 0)
        {
          VideoActivity.getHandler(this.activity).sendEmptyMessage(5);
          return null;
        }
        VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
        return null;
      }
      // A failed refresh still sends 17, the same message as a free or ticketed channel.
      VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
    }
    super.onPostExecute(null);
    return null;
  }
}
