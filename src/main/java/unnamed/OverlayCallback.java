package unnamed;

/**
 * Marks a receiver of the player's overlay's events.
 */
public abstract interface OverlayCallback
{
}
