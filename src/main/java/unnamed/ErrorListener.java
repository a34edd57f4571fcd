/*
 * Error callback with what/extra codes; VideoEngine returns true when a listener took the error.
 */
package unnamed;

public abstract interface ErrorListener
{
  public abstract boolean onError (int what, int extra);
}
