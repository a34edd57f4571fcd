/*
 * Closes the activity's video view off the UI thread. When a stats tracker exists, it also stops
 * play tracking under the tag "View". Both steps are skipped when no video view is set.
 */
package unnamed;

import android.os.AsyncTask;

import galmevel.MediaPlay.VideoActivity;

public final class ViewResetTask extends AsyncTask
{
  final VideoActivity activity;

  private ViewResetTask(VideoActivity activity)
  {
    this.activity = activity;
  }

  public ViewResetTask(VideoActivity activity, byte unused)
  {
    this(activity);
  }

  @Override
  final protected Object doInBackground(Object[] params)
  {
    if (VideoActivity.getVideoView(this.activity) != null)
    {
      VideoActivity.getVideoView(this.activity).close();
      if (VideoActivity.getStatsTracker(this.activity) != null)
        VideoActivity.getStatsTracker(this.activity).stopPlay("View");
    }
    return null;
  }
}
