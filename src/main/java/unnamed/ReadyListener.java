/*
 * Called by VideoEngine.onPrepared, with state set to PREPARED just before.
 */
package unnamed;

public abstract interface ReadyListener
{
  public abstract void onReady ();
}
