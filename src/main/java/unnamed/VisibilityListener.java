package unnamed;

/**
 * Marks a receiver of the controls' visibility changes (PlayerBase.setVisibilityListener).
 */
public abstract interface VisibilityListener
{
}
