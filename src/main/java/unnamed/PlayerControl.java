/*
 * Playback contract driven by PlayerBase and implemented by VideoEngine: times are in
 * milliseconds, and getState returns VideoEngine's state codes.
 */
package unnamed;

import android.view.SurfaceView;

public abstract interface PlayerControl
{
  public abstract int getDuration ();

  public abstract int getCurrentPosition ();

  public abstract void seekTo (int timeMs);

  public abstract boolean isPlaying ();

  public abstract int getBufferPercentage ();

  public abstract SurfaceView getView ();

  public abstract int getState ();

  public abstract void start ();

  public abstract void pause ();

  public abstract void close ();
}
