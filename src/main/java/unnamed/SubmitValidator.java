/*
 * Single boolean check; any side effects are up to the implementation.
 */
package unnamed;

/**
 * Asked before a share is sent; false refuses it.
 */
public abstract interface SubmitValidator
{
  public abstract boolean canSubmit ();
}
