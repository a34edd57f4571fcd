/*
 * Callback giving the player instance along with the new width and height.
 */
package unnamed;

/**
 * Told the video size once the player knows it.
 */
public abstract interface SizeListener
{
  public abstract void onVideoSizeChanged (MediaPlayerBase player, int width, int height);
}
