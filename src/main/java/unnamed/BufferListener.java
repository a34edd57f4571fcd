/*
 * Implementers receive the percent as an int in onBufferUpdate.
 */
package unnamed;

/**
 * Receives the player's buffer percentage.
 */
public abstract interface BufferListener
{
  public abstract void onBufferUpdate (int percent);
}
