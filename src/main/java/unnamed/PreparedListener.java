/*
 * A single no-argument callback, kept by MediaPlayerBase in its preparedListener field.
 */
package unnamed;

/**
 * Told when the player has prepared its data source and can start.
 */
public abstract interface PreparedListener
{
  public abstract void onPrepared ();
}
