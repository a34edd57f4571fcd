/*
 * Receives the buffer fill percentage, which VideoEngine forwards from onBufferUpdate.
 */
package unnamed;

public abstract interface BufferingListener
{
  public abstract void onBuffering (int percent);
}
