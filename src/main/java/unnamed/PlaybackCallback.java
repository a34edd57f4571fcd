/*
 * A single no-argument callback; the position reached is not passed along.
 */
package unnamed;

/**
 * Told by the player controls when the user leaves playback.
 */
public abstract interface PlaybackCallback
{
  public abstract void onFinish ();
}
