/*
 * No-argument callback, so the listener is not told which outcome occurred.
 */
package unnamed;

/**
 * Told when the share panel is done, whether the share was sent or refused.
 */
public abstract interface SubmitListener
{
  public abstract void onFinished ();
}
