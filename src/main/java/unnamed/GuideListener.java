/*
 * Callback that GuideEnterListener runs after hiding the guide overlay.
 */
package unnamed;

public abstract interface GuideListener
{
  public abstract void onFinished();
}
