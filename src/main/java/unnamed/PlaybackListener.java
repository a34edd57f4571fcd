/*
 * A single no-argument callback; VideoEngine passes no details of the finished playback.
 */
package unnamed;

/**
 * Told by VideoEngine when playback has completed.
 */
public abstract interface PlaybackListener
{
  public abstract void onCompletion ();
}
