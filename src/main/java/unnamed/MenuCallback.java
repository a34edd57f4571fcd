package unnamed;

/**
 * Marks a receiver of the player's menu panel's events.
 */
public abstract interface MenuCallback
{
}
