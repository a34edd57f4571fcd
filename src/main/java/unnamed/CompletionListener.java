/*
 * A callback with one method and no arguments, so it carries no stream or position details.
 */
package unnamed;

/**
 * Told when the player reaches the end of the stream.
 */
public abstract interface CompletionListener
{
  public abstract void onCompletion ();
}
