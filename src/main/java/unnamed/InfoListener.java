/*
 * Callback the player's event handler calls with the info code from message arg1.
 */
package unnamed;

/**
 * Receives the player's info codes.
 */
public abstract interface InfoListener
{
  public abstract void onInfo (int what);
}
