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
    // Only play mode 0 checks a ticket; any other mode sends no message.
    if (VideoActivity.getPlayMode(this.activity) == 0)
    {
      // A ticket already held is passed to the player and playback goes ahead with message 17.
      VideoActivity.setEngine(this.activity, PurchaseRequester.getPlayTicket(VideoActivity.getChannelInfo(this.activity), this.activity));
      if (VideoActivity.getEngine(this.activity) != null)
      {
        VideoActivity.getApp(this.activity).getPlayer().setPurchaseResult(VideoActivity.getEngine(this.activity), VideoActivity.getChannelInfo(this.activity));
        VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
        return null;
      }
      // A fresh result object is stored before the price refresh so the refresh has an engine to
      // fill.
      VideoActivity.setEngine(this.activity, new PurchaseResult());
      if (PurchaseRequester.refreshPrice(VideoActivity.getChannelInfo(this.activity), VideoActivity.getEngine(this.activity), VideoActivity.getApp(this.activity).getPlayInfo(), VideoActivity.getApp(this.activity).getUserToken()))
      {
        // A positive price sends message 5; a zero or negative price, or a failed refresh, falls
        // through to message 17.
        if (VideoActivity.getChannelInfo(this.activity).price > 0)
        {
          VideoActivity.getHandler(this.activity).sendEmptyMessage(5);
          return null;
        }
        VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
        return null;
      }
      VideoActivity.getHandler(this.activity).sendEmptyMessage(17);
    }
    // Called on the background thread, not the UI thread.
    super.onPostExecute(null);
    return null;
  }
}
